// Stand-in for Minecraft's client world (class_638), for running the mod without the game: the
// loaded chunks and their blocks, the entities and players, height limits, light levels and the
// scoreboard.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_638 {
    private final Map<class_1923, class_2818> chunks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final Map<class_1944, Map<class_2338, Integer>> light = new EnumMap<>(class_1944.class);
    private final class_269 scoreboard = new class_269();
    private final int bottomY;
    private final int topY;

    public class_638(int bottomY, int topY) {
        this.bottomY = bottomY;
        this.topY = topY;
    }

    public class_638() {
        this(-64, 319);
    }

    public class_2818 loadChunk(int x, int z) {
        return chunks.computeIfAbsent(new class_1923(x, z), class_2818::new);
    }

    public void unloadChunk(int x, int z) {
        chunks.remove(new class_1923(x, z));
    }

    /** Sets a block in its loaded chunk; outside the loaded chunks nothing changes. */
    public void setBlock(class_2338 pos, class_2680 state) {
        class_2818 chunk = chunks.get(new class_1923(pos));
        if (chunk != null) {
            chunk.setBlockState(pos, state);
        }
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        setBlock(pos, block.defaultState());
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2818 chunk = chunks.get(new class_1923(pos));
        // Positions above or below the height limits are not checked here, so they read from the
        // chunk like any other, while the game's world answers them with void air.
        return chunk == null ? class_2246.field_10124.defaultState() : chunk.method_8320(pos);
    }

    public boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    public class_2586 method_8321(class_2338 pos) {
        class_2818 chunk = chunks.get(new class_1923(pos));
        return chunk == null ? null : chunk.method_12214().get(pos);
    }

    public boolean method_8393(int x, int z) {
        return chunks.containsKey(new class_1923(x, z));
    }

    public class_2818 method_8497(int x, int z) {
        return chunks.get(new class_1923(x, z));
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    /** The entities not removed, players included. */
    public Iterable<class_1297> method_18112() {
        entities.removeIf(class_1297::method_31481);
        return new ArrayList<>(entities);
    }

    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_742 player) players.add(player);
        }
        return players;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : method_18112()) {
            if (entity != except && entity.method_5829().intersects(box)) found.add(entity);
        }
        return found;
    }

    public int method_31607() {
        return bottomY;
    }

    public int method_31600() {
        return topY;
    }

    public void setLight(class_1944 type, class_2338 pos, int level) {
        light.computeIfAbsent(type, t -> new HashMap<>()).put(pos.method_10062(), level);
    }

    /** Block light is 0 and sky light 15 where none was set. */
    public int method_8314(class_1944 type, class_2338 pos) {
        Integer level = light.getOrDefault(type, Map.of()).get(pos);
        return level != null ? level : type == class_1944.field_9284 ? 15 : 0;
    }

    public class_269 method_8428() {
        return scoreboard;
    }
}

// Stand-in for Minecraft's world chunk (class_2818), for running the mod without the game: the
// block states set in one 16x16 column and its block entities.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class class_2818 {
    private final class_1923 pos;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_2818(class_1923 pos) {
        this.pos = pos;
    }

    public class_1923 method_12004() {
        return pos;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.defaultState());
    }

    /**
     * Returns nothing and always replaces the block entity, even when the same state is set again;
     * the game's chunk returns the old state and changes nothing when the state is unchanged.
     */
    void setBlockState(class_2338 pos, class_2680 state) {
        class_2338 key = pos.method_10062();
        if (state.method_26215()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        class_2586 blockEntity = state.method_26204().createBlockEntity(key);
        if (blockEntity == null) {
            blockEntities.remove(key);
        } else {
            blockEntities.put(key, blockEntity);
        }
    }

    public Set<class_2338> method_12021() {
        return blockEntities.keySet();
    }

    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }
}

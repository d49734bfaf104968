// Stand-in for Minecraft's block (class_2248), for running the mod without the game: an id, its
// item, its default state and, for blocks that have one, the block entity it places.
package net.minecraft;

import java.util.HashMap;
import java.util.function.Function;

public class class_2248 {
    private final class_2960 id;
    private final boolean hasItem;
    private final Function<class_2338, class_2586> blockEntity;
    private final class_2680 defaultState;
    private class_1792 item;

    public class_2248(String path, boolean hasItem, Function<class_2338, class_2586> blockEntity) {
        this.id = class_2960.method_60655("minecraft", path);
        this.hasItem = hasItem;
        this.blockEntity = blockEntity;
        this.defaultState = new class_2680(this, new HashMap<>());
    }

    public class_2248(String path) {
        this(path, true, null);
    }

    public class_2960 id() {
        return id;
    }

    public class_2680 defaultState() {
        return defaultState;
    }

    /** The block entity placed with this block at pos, or null for plain blocks. */
    public class_2586 createBlockEntity(class_2338 pos) {
        return blockEntity == null ? null : blockEntity.apply(pos);
    }

    public class_1792 method_8389() {
        class_1792 air = class_1802.field_8162;
        if (hasItem && item == null) {
            item = new class_1747(this);
        }
        return hasItem ? item : air;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

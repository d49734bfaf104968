// Stand-in for Minecraft's item stack (class_1799), for running the mod without the game.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return isEmpty() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    /**
     * How fast this stack mines a block: a pickaxe is fast on stone, deepslate and obsidian, the
     * faster the better its material; anything else mines at 1.
     */
    public float method_7924(class_2680 state) {
        class_2248 block = state.method_26204();
        if (block != class_2246.STONE && block != class_2246.field_28888 && block != class_2246.field_10540) {
            return 1.0F;
        }
        class_1792 tool = method_7909();
        if (tool == class_1802.field_8647) return 2.0F;
        if (tool == class_1802.field_8387) return 4.0F;
        if (tool == class_1802.field_8403) return 6.0F;
        if (tool == class_1802.field_8377) return 8.0F;
        if (tool == class_1802.field_22024) return 9.0F;
        if (tool == class_1802.field_8335) return 12.0F;
        return 1.0F;
    }

    public boolean isEmpty() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public int count() {
        return count;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}

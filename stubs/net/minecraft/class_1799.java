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

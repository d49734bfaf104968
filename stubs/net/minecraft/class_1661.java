// Stand-in for Minecraft's player inventory (class_1661), for running the mod without the game:
// slots 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand, and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public final class class_1661 {
    public static final int OFFHAND = 40;
    private final class_1799[] stacks = new class_1799[41];
    private int selected;

    public class_1661() {
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.EMPTY;
    }

    public void setStack(int slot, class_1799 stack) {
        stacks[slot] = stack == null ? class_1799.EMPTY : stack;
    }

    public int method_67532() {
        return selected;
    }

    public void method_61496(int slot) {
        if (slot >= 0 && slot < 9) {
            selected = slot;
        }
    }
}

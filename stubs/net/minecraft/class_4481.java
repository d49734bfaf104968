// Stand-in for Minecraft's beehive block (class_4481), for running the mod without the game: only
// its honey level property.
package net.minecraft;

public final class class_4481 {
    public static final class_2769<Integer> field_20420 = new class_2769<>("honey_level");

    private class_4481() {
    }
}

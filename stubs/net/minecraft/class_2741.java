// Stand-in for Minecraft's block state properties (class_2741), for running the mod without the game.
package net.minecraft;

public final class class_2741 {
    public static final class_2769<class_2350.class_2351> field_12496 = new class_2769<>("axis");
    public static final class_2769<class_2350> field_12529 = new class_2769<>("field_12529");

    private class_2741() {
    }
}

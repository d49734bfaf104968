// Stand-in for Minecraft's status effect list (class_1294), for running the mod without the game.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5925 = new class_1291("night_vision");

    private class_1294() {
    }
}

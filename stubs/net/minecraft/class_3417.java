// Stand-in for Minecraft's sound list (class_3417), for running the mod without the game.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14627 = new class_3414("field_14627");

    private class_3417() {
    }
}

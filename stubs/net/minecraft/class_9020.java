// Stand-in for Minecraft's score number format (class_9020), for running the mod without the game.
package net.minecraft;

public final class class_9020 {
    public static final class_9020 field_47557 = new class_9020();

    private class_9020() {
    }
}

// Stand-in for Minecraft's end crystal (class_1511), for running the mod without the game.
package net.minecraft;

public class class_1511 extends class_1297 {
    public static final class_1299<class_1511> TYPE = new class_1299<>("class_1511");

    public class_1511(double x, double y, double z) {
        super(TYPE, x, y, z);
    }
}

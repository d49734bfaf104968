// Stand-in for Minecraft's wandering trader (class_3989), for running the mod without the game.
package net.minecraft;

public class class_3989 extends class_1297 {
    public static final class_1299<class_3989> TYPE = new class_1299<>("class_3989");

    public class_3989(double x, double y, double z) {
        super(TYPE, x, y, z);
    }
}

// Stand-in for Minecraft's class_1621 entity (class_1621), for running the mod without the game.
package net.minecraft;

public class class_1621 extends class_1297 {
    public static final class_1299<class_1621> TYPE = new class_1299<>("class_1621");

    public class_1621(double x, double y, double z) {
        super(TYPE, x, y, z);
    }
}

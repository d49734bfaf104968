// Stand-in for Minecraft's pillager (class_1604), for running the mod without the game.
package net.minecraft;

public class class_1604 extends class_1297 {
    public static final class_1299<class_1604> TYPE = new class_1299<>("class_1604");

    public class_1604(double x, double y, double z) {
        super(TYPE, x, y, z);
    }
}

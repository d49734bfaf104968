// Stand-in for Minecraft's skeleton horse (class_1506), for running the mod without the game.
package net.minecraft;

public class class_1506 extends class_1297 {
    public static final class_1299<class_1506> TYPE = new class_1299<>("class_1506");

    public class_1506(double x, double y, double z) {
        super(TYPE, x, y, z);
    }
}

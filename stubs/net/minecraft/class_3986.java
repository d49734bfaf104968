// Stand-in for Minecraft's trader llama (class_3986), for running the mod without the game.
package net.minecraft;

public class class_3986 extends class_1297 {
    public static final class_1299<class_3986> TYPE = new class_1299<>("class_3986");

    public class_3986(double x, double y, double z) {
        super(TYPE, x, y, z);
    }
}

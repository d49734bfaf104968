// Stand-in for Minecraft's client-side player (class_742), for running the mod without the game:
// any player the client sees, itself or another.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_742(String name, double x, double y, double z) {
        super(name, x, y, z);
    }
}

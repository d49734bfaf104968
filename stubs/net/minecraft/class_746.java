// Stand-in for Minecraft's client player (class_746), for running the mod without the game: the
// player this client controls, with its network handler.
package net.minecraft;

public class class_746 extends class_742 {
    public final class_634 field_3944;

    public class_746(String name, class_634 networkHandler, double x, double y, double z) {
        super(name, x, y, z);
        this.field_3944 = networkHandler;
    }
}

// Stand-in for Minecraft's moving piston block entity (class_2669), for running the mod without the game.
package net.minecraft;

public class class_2669 extends class_2586 {
    public class_2669(class_2338 pos) {
        super(pos);
    }
}

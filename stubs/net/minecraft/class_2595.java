// Stand-in for Minecraft's chest block entity (class_2595), for running the mod without the game.
package net.minecraft;

public class class_2595 extends class_2586 {
    public class_2595(class_2338 pos) {
        super(pos);
    }
}

// Stand-in for Minecraft's hopper block entity (class_2614), for running the mod without the game.
package net.minecraft;

public class class_2614 extends class_2586 {
    public class_2614(class_2338 pos) {
        super(pos);
    }
}

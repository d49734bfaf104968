// Stand-in for Minecraft's ender chest block entity (class_2611), for running the mod without the game.
package net.minecraft;

public class class_2611 extends class_2586 {
    public class_2611(class_2338 pos) {
        super(pos);
    }
}

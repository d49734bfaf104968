// Stand-in for Minecraft's shulker box block entity (class_2627), for running the mod without the game.
package net.minecraft;

public class class_2627 extends class_2586 {
    public class_2627(class_2338 pos) {
        super(pos);
    }
}

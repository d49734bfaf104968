// Stand-in for Minecraft's dispenser block entity (class_2601), for running the mod without the game.
package net.minecraft;

public class class_2601 extends class_2586 {
    public class_2601(class_2338 pos) {
        super(pos);
    }
}

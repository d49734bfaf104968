// Stand-in for Minecraft's mob spawner block entity (class_2636), for running the mod without the game.
package net.minecraft;

public class class_2636 extends class_2586 {
    public class_2636(class_2338 pos) {
        super(pos);
    }
}

// Stand-in for Minecraft's furnace block entity (class_3866), for running the mod without the game.
package net.minecraft;

public class class_3866 extends class_2586 {
    public class_3866(class_2338 pos) {
        super(pos);
    }
}

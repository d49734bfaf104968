// Stand-in for Minecraft's dropper block entity (class_2608), for running the mod without the game.
package net.minecraft;

public class class_2608 extends class_2601 {
    public class_2608(class_2338 pos) {
        super(pos);
    }
}

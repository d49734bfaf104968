// Stand-in for Minecraft's ranged weapon item (class_1811), for running the mod without the game.
package net.minecraft;

public class class_1811 extends class_1792 {
    public class_1811(String id) {
        super(id);
    }
}

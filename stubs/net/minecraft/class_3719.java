// Stand-in for Minecraft's barrel block entity (class_3719), for running the mod without the game.
package net.minecraft;

public class class_3719 extends class_2586 {
    public class_3719(class_2338 pos) {
        super(pos);
    }
}

// Stand-in for Minecraft's block item (class_1747), for running the mod without the game.
package net.minecraft;

public class class_1747 extends class_1792 {
    public class_1747(class_2248 block) {
        super(block.id().toString());
    }
}

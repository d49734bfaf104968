// Stand-in for Minecraft's block item (class_1747), for running the mod without the game.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) {
        super(block.id().toString());
        this.block = block;
    }

    public class_2248 block() {
        return block;
    }
}

// Stand-in for Minecraft's image-backed texture (class_1043), for running the mod without the game.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    final class_1011 image;

    /**
     * The name is dropped and nothing is uploaded to a GPU.
     */
    public class_1043(Supplier<String> name, class_1011 image) {
        this.image = image;
    }
}

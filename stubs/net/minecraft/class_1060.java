// Stand-in for Minecraft's texture manager (class_1060), for running the mod without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1043> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1043 texture) {
        textures.put(id, texture);
    }

    /**
     * Only forgets the texture; the game also closes it.
     */
    public void method_4615(class_2960 id) {
        textures.remove(id);
    }

    class_1043 get(class_2960 id) {
        return textures.get(id);
    }
}

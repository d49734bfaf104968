// Stand-in for Minecraft's chat HUD (class_338), for running the mod without the game: keeps the
// lines added.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    public final List<class_2561> lines = new ArrayList<>();

    /**
     * Keeps every line; the game's chat drops the oldest past 100.
     */
    public void method_1812(class_2561 message) {
        lines.add(message);
    }
}

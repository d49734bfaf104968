// Stand-in for Minecraft's text renderer (class_327), for running the mod without the game: six
// pixels a character, and the texts drawn in the world are kept.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public final List<String> worldTexts = new ArrayList<>();

    public int method_1727(String text) {
        // Fixed six pixels per char; the game measures each glyph's width.
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 consumers, class_6415 layerType, int backgroundColor, int light) {
        worldTexts.add(text);
        return (int) x + method_1727(text);
    }

    public enum class_6415 {
        field_33994
    }
}

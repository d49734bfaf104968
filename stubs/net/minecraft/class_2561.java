// Stand-in for Minecraft's text (class_2561), for running the mod without the game.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal);
    }

    String getString();

    class_2583 method_10866();

    /**
     * One style for every code point; the game keeps each part's own style.
     */
    default class_5481 method_30937() {
        String text = getString();
        class_2583 style = method_10866();
        return visitor -> {
            int index = 0;
            for (int offset = 0; offset < text.length(); ) {
                int codePoint = text.codePointAt(offset);
                if (!visitor.accept(index++, style, codePoint)) return false;
                offset += Character.charCount(codePoint);
            }
            return true;
        };
    }
}

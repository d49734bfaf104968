// Stand-in for Minecraft's text style (class_2583), for running the mod without the game.
package net.minecraft;

public record class_2583(class_5251 color, boolean bold, class_11719 font) {
    public static final class_2583 field_24360 = new class_2583(null, false, null);

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, font);
    }

    public class_2583 method_10982(Boolean bold) {
        // A null bold gives false here, while the game's style keeps bold unset so it is
        // inherited.
        return new class_2583(color, bold != null && bold, font);
    }

    public class_2583 method_27704(class_11719 font) {
        return new class_2583(color, bold, font);
    }
}

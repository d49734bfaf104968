// Stand-in for Minecraft's score access (class_9014), for running the mod without the game: one
// holder's score in one objective.
package net.minecraft;

public final class class_9014 {
    private int score;
    private class_2561 displayText;
    private class_9020 numberFormat;

    /**
     * Only stores the score; the game also tells the scoreboard of a change.
     */
    public void method_55410(int score) {
        this.score = score;
    }

    public void method_55411(class_2561 text) {
        this.displayText = text;
    }

    public void method_55412(class_9020 format) {
        this.numberFormat = format;
    }

    public int score() {
        return score;
    }

    public class_2561 displayText() {
        return displayText;
    }
}

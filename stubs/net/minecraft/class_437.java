// Stand-in for Minecraft's screen (class_437), for running the mod without the game: the client,
// the scaled size and text renderer it is initialised with, and the default input handling.
package net.minecraft;

public abstract class class_437 {
    protected final class_2561 title;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * No child widgets here; the game's screen passes input to its children.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** Escape closes the screen when method_25422 allows it. */
    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.comp_4795() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    /** Whether the game pauses under this screen: yes unless a screen says no; the stand-in's tick does not read it. */
    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25398(boolean dragging) {
        this.dragging = dragging;
    }
}

// Stand-in for Minecraft's keyboard handler (class_309), for running the mod without a keyboard:
// a key press goes into the window's key table and to the open screen; holds the clipboard.
package net.minecraft;

public class class_309 {
    private final class_310 client;
    private String clipboard = "";

    class_309(class_310 client) {
        this.client = client;
    }

    /**
     * Stored string here; the game reads the system clipboard.
     */
    public String method_1460() {
        return clipboard;
    }

    public void setClipboard(String clipboard) {
        this.clipboard = clipboard;
    }

    /** Modifiers: 1 shift, 2 control. */
    public void press(int key, int modifiers) {
        client.method_22683().setKey(key, true);
        if (client.field_1755 != null) {
            client.field_1755.method_25404(new class_11908(key, 0, modifiers));
        }
    }

    public void press(int key) {
        press(key, 0);
    }

    public void release(int key) {
        client.method_22683().setKey(key, false);
    }
}

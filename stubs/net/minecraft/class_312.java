// Stand-in for Minecraft's mouse handler (class_312), for running the mod without a mouse: buttons
// go into the window's table and, with the pointer's scaled position, to the open screen.
package net.minecraft;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;
    private int heldButton = -1;

    class_312(class_310 client) {
        this.client = client;
    }

    public int x() {
        return (int) x;
    }

    public int y() {
        return (int) y;
    }

    /**
     * Coordinates go to the screen as given; the game scales window pixels to GUI units first.
     */
    public void press(double x, double y, int button) {
        this.x = x;
        this.y = y;
        heldButton = button;
        client.method_22683().setMouse(button, true);
        if (client.field_1755 != null) {
            client.field_1755.method_25402(new class_11909(x, y, button), false);
        }
    }

    /** Moves the pointer; while a button is held the open screen gets a drag. */
    public void moveTo(double x, double y) {
        double dx = x - this.x;
        double dy = y - this.y;
        this.x = x;
        this.y = y;
        if (heldButton >= 0 && client.field_1755 != null) {
            client.field_1755.method_25403(new class_11909(x, y, heldButton), dx, dy);
        }
    }

    public void release(int button) {
        client.method_22683().setMouse(button, false);
        heldButton = -1;
        if (client.field_1755 != null) {
            client.field_1755.method_25406(new class_11909(x, y, button));
        }
    }

    public void click(double x, double y, int button) {
        press(x, y, button);
        release(button);
    }

    public void scroll(double amount) {
        if (client.field_1755 != null) {
            client.field_1755.method_25401(x, y, 0.0, amount);
        }
    }
}

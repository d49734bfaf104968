// Stand-in for Minecraft's key binding (class_304), for running the mod without a keyboard.
package net.minecraft;

public final class class_304 {
    private boolean pressed;

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean method_1434() {
        return pressed;
    }
}

// Stand-in for Minecraft's window (class_1041), for running the mod without one: a handle, the
// scaled size, and the table of keys and mouse buttons held down.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    private final int width;
    private final int height;
    private final Set<Integer> keys = new HashSet<>();
    private final Set<Integer> buttons = new HashSet<>();

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A fixed handle of 1; the game returns its GLFW window handle.
     */
    public long method_4490() {
        return 1L;
    }

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }

    public boolean isKeyDown(int key) {
        return keys.contains(key);
    }

    public boolean isMouseDown(int button) {
        return buttons.contains(button);
    }

    void setKey(int key, boolean down) {
        if (down) keys.add(key); else keys.remove(key);
    }

    void setMouse(int button, boolean down) {
        if (down) buttons.add(button); else buttons.remove(button);
    }
}

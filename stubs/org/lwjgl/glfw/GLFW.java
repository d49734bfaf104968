// Stand-in for LWJGL's GLFW, for running the mod without a window: reads the stand-in window's
// table of held keys and mouse buttons.
package org.lwjgl.glfw;

import net.minecraft.class_310;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_D = 68;
    public static final int GLFW_KEY_S = 83;
    public static final int GLFW_KEY_W = 87;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        return class_310.method_1551().method_22683().isKeyDown(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        return class_310.method_1551().method_22683().isMouseDown(button) ? GLFW_PRESS : GLFW_RELEASE;
    }
}

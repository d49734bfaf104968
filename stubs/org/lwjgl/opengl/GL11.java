// Stand-in for LWJGL's GL11, for running the mod without a GL context: switches do nothing.
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_DEPTH_TEST = 0x0B71;

    private GL11() {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }
}

// Stand-in for Minecraft's render setup option (class_12246), for running the mod without a GPU.
package net.minecraft;

public final class class_12246 {
    public static final class_12246 field_63980 = new class_12246();

    private class_12246() {
    }
}

// Stand-in for Minecraft's render pipelines (class_10799), for running the mod without a GPU.
package net.minecraft;

public final class class_10799 {
    public static final class_10799 field_56837 = new class_10799("debug_filled_box");
    public static final class_10799 field_56833 = new class_10799("lines");
    public static final class_10799 field_56883 = new class_10799("gui_textured");

    private final String name;

    private class_10799(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

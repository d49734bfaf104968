// Stand-in for Minecraft's render layer (class_1921), for running the mod without a GPU: each
// layer records the vertices it draws in the current frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_1921 {
    private static final Map<String, class_1921> LAYERS = new LinkedHashMap<>();

    private final String name;
    private final class_12247 setup;
    private final List<class_9801.Vertex> drawn = new ArrayList<>();

    private class_1921(String name, class_12247 setup) {
        this.name = name;
        this.setup = setup;
    }

    public static class_1921 method_75940(String name, class_12247 setup) {
        class_1921 layer = new class_1921(name, setup);
        LAYERS.put(name, layer);
        return layer;
    }

    /** The layer made under that name, or null. */
    public static class_1921 named(String name) {
        return LAYERS.get(name);
    }

    /** A new frame starts with nothing drawn. */
    static void startFrame() {
        for (class_1921 layer : LAYERS.values()) {
            layer.drawn.clear();
        }
    }

    public void method_60895(class_9801 buffer) {
        drawn.addAll(buffer.vertices());
    }

    public List<class_9801.Vertex> drawn() {
        return drawn;
    }

    @Override
    public String toString() {
        return name + " (" + setup.pipeline() + ")";
    }
}

// Stand-in for Minecraft's buffer builder (class_287), for running the mod without a GPU: collects
// positions, transformed by the matrix entry where one is given, and colours.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private final List<class_9801.Vertex> vertices = new ArrayList<>();

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        vertices.add(new class_9801.Vertex(x, y, z, 0xFFFFFFFF));
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        class_9801.Vertex last = vertices.remove(vertices.size() - 1);
        int color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        vertices.add(new class_9801.Vertex(last.x(), last.y(), last.z(), color));
        return this;
    }

    @Override
    public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f pos = entry.method_23761().transformPosition(new Vector3f(x, y, z));
        return method_22912(pos.x, pos.y, pos.z);
    }

    @Override
    public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        return this;
    }

    @Override
    public class_4588 method_75298(float width) {
        return this;
    }

    /** The built buffer, or null when nothing was written. */
    public class_9801 method_60794() {
        if (vertices.isEmpty()) {
            return null;
        }
        class_9801 built = new class_9801(new ArrayList<>(vertices));
        vertices.clear();
        return built;
    }
}

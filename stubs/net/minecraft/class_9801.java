// Stand-in for Minecraft's built buffer (class_9801), for running the mod without a GPU: the
// vertices a builder received.
package net.minecraft;

import java.util.List;

public final class class_9801 implements AutoCloseable {
    private final List<Vertex> vertices;

    class_9801(List<Vertex> vertices) {
        this.vertices = vertices;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    /**
     * Does nothing in this stub; the game frees the buffer's memory here.
     */
    @Override
    public void close() {
    }

    public record Vertex(float x, float y, float z, int color) {
    }
}

// Stand-in for Minecraft's tessellator (class_289), for running the mod without a GPU.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class class_289 {
    private static final class_289 INSTANCE = new class_289();

    private class_289() {
    }

    public static class_289 method_1348() {
        return INSTANCE;
    }

    /**
     * The draw mode and format are ignored; the game lays out each vertex by the format.
     */
    public class_287 method_60827(VertexFormat.class_5596 drawMode, VertexFormat format) {
        return new class_287();
    }
}

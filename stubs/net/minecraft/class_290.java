// Stand-in for Minecraft's vertex formats (class_290), for running the mod without a GPU.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class class_290 {
    public static final VertexFormat field_1576 = new VertexFormat("position_color");

    private class_290() {
    }
}

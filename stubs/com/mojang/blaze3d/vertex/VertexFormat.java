// Stand-in for Minecraft's vertex format (com.mojang.blaze3d), for running the mod without a GPU.
package com.mojang.blaze3d.vertex;

public final class VertexFormat {
    private final String name;

    /**
     * Keeps only a name, unlike the game's format, which holds its elements.
     */
    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum class_5596 {
        field_27382
    }
}

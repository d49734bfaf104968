// Stand-in for Minecraft's score holder (class_9015), for running the mod without the game.
package net.minecraft;

public final class class_9015 {
    private final String name;

    private class_9015(String name) {
        this.name = name;
    }

    public static class_9015 method_55422(String name) {
        return new class_9015(name);
    }

    public String method_5820() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9015 other && other.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}

// Stand-in for Minecraft's status effect (class_1291), for running the mod without the game.
package net.minecraft;

public final class class_1291 {
    private final String name;

    public class_1291(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

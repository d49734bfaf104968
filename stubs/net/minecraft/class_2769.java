// Stand-in for Minecraft's block state property (class_2769), for running the mod without the game.
package net.minecraft;

public class class_2769<T> {
    private final String name;

    public class_2769(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

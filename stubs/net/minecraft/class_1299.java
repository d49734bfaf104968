// Stand-in for Minecraft's entity type (class_1299), for running the mod without the game. Types
// whose kind the mod's code does not tell are named by their field.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1297> field_6131 = new class_1299<>("field_6131");
    public static final class_1299<class_1297> field_6126 = new class_1299<>("field_6126");
    public static final class_1299<class_1297> field_6096 = new class_1299<>("field_6096");
    public static final class_1299<class_1297> field_6058 = new class_1299<>("field_6058");
    public static final class_1299<class_1297> OTHER = new class_1299<>("other");
    public static final class_1299<class_742> PLAYER = new class_1299<>("player");

    private final String name;

    public class_1299(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

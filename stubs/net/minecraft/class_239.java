// Stand-in for Minecraft's hit result (class_239), for running the mod without the game.
package net.minecraft;

public abstract class class_239 {
    public abstract class_240 method_17783();

    public enum class_240 {
        field_1332,
        field_1331
    }
}

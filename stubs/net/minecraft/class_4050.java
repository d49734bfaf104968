// Stand-in for Minecraft's entity pose (class_4050), for running the mod without the game.
package net.minecraft;

public enum class_4050 {
    STANDING,
    field_18079
}

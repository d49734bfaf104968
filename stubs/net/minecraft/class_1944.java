// Stand-in for Minecraft's light type (class_1944), for running the mod without the game.
package net.minecraft;

public enum class_1944 {
    field_9284,
    field_9282
}

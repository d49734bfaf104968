// Stand-in for Minecraft's hand (class_1268), for running the mod without the game.
package net.minecraft;

/**
 * The game's hand enum also has the off hand; this one has a single constant.
 */
public enum class_1268 {
    field_5808
}

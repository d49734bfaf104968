// Stand-in for Minecraft's slot action type (class_1713), for running the mod without the game.
package net.minecraft;

public enum class_1713 {
    /** Swaps the clicked slot with the hotbar slot or offhand the button names. */
    field_7791
}

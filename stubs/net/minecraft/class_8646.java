// Stand-in for Minecraft's scoreboard display slot (class_8646), for running the mod without the game.
package net.minecraft;

/**
 * The game's enum has more display slots, one per team colour among them.
 */
public enum class_8646 {
    field_45157,
    /** Another display slot, such as the one below player names. */
    BELOW_NAME
}

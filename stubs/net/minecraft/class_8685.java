// Stand-in for Minecraft's skin textures (class_8685), for running the mod without the game: the
// texture a player-list entry was given.
package net.minecraft;

public record class_8685(class_2960 texture) {
}

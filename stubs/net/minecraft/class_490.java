// Stand-in for Minecraft's inventory screen (class_490), for running the mod without the game: the
// player's own inventory.
package net.minecraft;

public class class_490 extends class_437 {
    public class_490(class_1657 player) {
        super(class_2561.method_43470(player.name()));
    }
}

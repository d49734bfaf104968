// Stand-in for Minecraft's ordered text (class_5481), for running the mod without the game.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);
}

// Stand-in for Minecraft's character visitor (class_5224), for running the mod without the game.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}

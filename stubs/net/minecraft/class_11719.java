// Stand-in for Minecraft's text font source (class_11719), for running the mod without the game.
package net.minecraft;

public interface class_11719 {
    record class_11721(class_2960 id) implements class_11719 {
    }
}

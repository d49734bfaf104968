// Stand-in for Minecraft's camera perspective (class_5498), for running the mod without the game.
package net.minecraft;

/**
 * Only two perspectives exist in this stub, unlike the game, which also has a front-facing
 * third-person one.
 */
public enum class_5498 {
    field_26664,
    field_26665;

    public boolean method_31034() {
        return this == field_26664;
    }
}

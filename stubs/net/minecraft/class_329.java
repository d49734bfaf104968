// Stand-in for Minecraft's in-game HUD (class_329), for running the mod without the game.
package net.minecraft;

public class class_329 {
    private final class_338 chat = new class_338();

    public class_338 method_1743() {
        return chat;
    }
}

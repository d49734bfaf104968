// Stand-in for Minecraft's world renderer (class_761), for running the mod without the game:
// counts reloads.
package net.minecraft;

public class class_761 {
    public int reloads;

    public void method_3279() {
        reloads++;
    }
}

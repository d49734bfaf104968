// Stand-in for Minecraft's world renderer (class_761), for running the mod without the game:
// a reload does nothing, as nothing is built here.
package net.minecraft;

public class class_761 {
    public void method_3279() {
    }
}

// Stand-in for Minecraft's block render view (class_1920), for compiling the light mixin that
// targets it; nothing here implements it.
package net.minecraft;

public interface class_1920 {
}

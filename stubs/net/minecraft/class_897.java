// Stand-in for Minecraft's entity renderer (class_897), for compiling the culling mixin that
// targets it; entities are not drawn here.
package net.minecraft;

public abstract class class_897 {
}

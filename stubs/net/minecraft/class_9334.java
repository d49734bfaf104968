// Stand-in for Minecraft's data component types (class_9334), for running the mod without the
// game: the food component, valued here by its nutrition.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<Integer> field_50075 = new class_9331<>("food");

    private class_9334() {
    }
}

// Stand-in for Minecraft's item list (class_1802), for running the mod without the game. Items
// whose kind the mod's code does not tell are named by their field.
package net.minecraft;

public final class class_1802 {
    /**
     * Items here are plain objects built in place, not entries in the game's item registry, and
     * ids such as minecraft:field_8687 only repeat the field name.
     */
    public static final class_1792 field_8162 = new class_1792("minecraft:air");
    public static final class_1792 field_8287 = new class_1792("minecraft:experience_bottle");
    public static final class_1792 field_8301 = new class_1792("minecraft:end_crystal");
    public static final class_1792 field_23141 = class_2246.field_23152.method_8389();
    public static final class_1792 field_8801 = class_2246.GLOWSTONE.method_8389();
    public static final class_1792 field_8106 = class_2246.CHEST.method_8389();
    public static final class_1792 field_8647 = new class_1792("minecraft:wooden_pickaxe");
    public static final class_1792 field_8387 = new class_1792("minecraft:stone_pickaxe");
    public static final class_1792 field_8403 = new class_1792("minecraft:iron_pickaxe");
    public static final class_1792 field_8335 = new class_1792("minecraft:golden_pickaxe");
    public static final class_1792 field_8377 = new class_1792("minecraft:diamond_pickaxe");
    public static final class_1792 field_22024 = new class_1792("minecraft:netherite_pickaxe");
    public static final class_1792 field_8687 = new class_1792("minecraft:field_8687");
    public static final class_1792 field_8398 = new class_1792("minecraft:field_8398");
    public static final class_1792 field_8399 = new class_1792("minecraft:field_8399");
    public static final class_1792 BREAD = new class_1792("minecraft:bread").component(class_9334.field_50075, 5);
    public static final class_1792 BOW = new class_1811("minecraft:bow");
    public static final class_1792 field_8288 = new class_1792("minecraft:totem_of_undying");
    public static final class_1792 field_8634 = new class_1792("minecraft:ender_pearl");
    public static final class_1792 STICK = new class_1792("minecraft:stick");

    private class_1802() {
    }
}

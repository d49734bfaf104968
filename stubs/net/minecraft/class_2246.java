// Stand-in for Minecraft's block list (class_2246), for running the mod without the game. Blocks
// whose kind the mod's code does not tell are named by their field.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", false, null);
    public static final class_2248 STONE = new class_2248("stone");
    public static final class_2248 DIRT = new class_2248("dirt");
    public static final class_2248 field_10540 = new class_2248("obsidian");
    public static final class_2248 field_9987 = new class_2248("bedrock");
    public static final class_2248 field_27161 = new class_2248("amethyst_cluster");
    /**
     * Ids such as minecraft:field_10033 only repeat the field name and are not game ids; blocks
     * here are not entries in the game's block registry.
     */
    public static final class_2248 field_10033 = new class_2248("field_10033");
    public static final class_2248 field_10285 = new class_2248("field_10285");
    public static final class_2248 field_10597 = new class_2248("field_10597");
    public static final class_2248 field_28675 = new class_2248("field_28675");
    public static final class_2248 field_28676 = new class_2248("field_28676");
    public static final class_2248 field_9993 = new class_2248("kelp");
    public static final class_2248 field_10463 = new class_2248("kelp_plant", false, null);
    public static final class_2248 field_10376 = new class_2248("field_10376");
    public static final class_2248 field_10238 = new class_2248("field_10238");
    /**
     * Bee nests and beehives place a plain class_2586 here, where the game places its beehive
     * block entity.
     */
    public static final class_2248 field_20421 = new class_2248("bee_nest", true, class_2586::new);
    public static final class_2248 field_20422 = new class_2248("beehive", true, class_2586::new);
    public static final class_2248 field_28888 = new class_2248("deepslate");
    public static final class_2248 field_28900 = new class_2248("field_28900");
    public static final class_2248 field_28896 = new class_2248("field_28896");
    public static final class_2248 field_23152 = new class_2248("respawn_anchor");
    public static final class_2248 GLOWSTONE = new class_2248("glowstone");
    public static final class_2248 CHEST = new class_2248("chest", true, class_2595::new);
    public static final class_2248 BARREL = new class_2248("barrel", true, class_3719::new);
    public static final class_2248 SHULKER_BOX = new class_2248("shulker_box", true, class_2627::new);
    public static final class_2248 ENDER_CHEST = new class_2248("ender_chest", true, class_2611::new);
    public static final class_2248 FURNACE = new class_2248("furnace", true, class_3866::new);
    public static final class_2248 DISPENSER = new class_2248("dispenser", true, class_2601::new);
    public static final class_2248 DROPPER = new class_2248("dropper", true, class_2608::new);
    public static final class_2248 HOPPER = new class_2248("hopper", true, class_2614::new);
    public static final class_2248 SPAWNER = new class_2248("spawner", true, class_2636::new);

    private class_2246() {
    }
}

package me.norvano.platinum_client.client.module;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ModuleManager {
    private final List<Module> modules = new ArrayList<>();

    public void registerDefaults() {
        if (!modules.isEmpty()) {
            return;
        }

        platinum();
        combat();
        donut();
        misc();
        render();
        modules.sort(Comparator.comparing(Module::category).thenComparing(Module::name));
    }

    public List<Module> all() {
        return List.copyOf(modules);
    }

    public List<Module> in(Category category) {
        return modules.stream().filter(module -> module.category() == category).toList();
    }

    public Stream<Module> enabled() {
        return modules.stream().filter(Module::enabled);
    }

    public Module named(String name) {
        return modules.stream()
            .filter(module -> module.name().equals(name))
            .findFirst()
            .orElse(null);
    }

    private void add(String name, Category category, String description) {
        modules.add(create(name, category, description));
    }

    private Module create(String name, Category category, String description) {
        return switch (name) {
            case "Fullbright" -> new FullbrightModule(name, category, description);
            case "SwingSpeed" -> new SwingSpeedModule(name, category, description);
            case "SkinChanger" -> new SkinChangerModule(name, category, description);
            case "SpotiPlay" -> new SpotiPlayModule(name, category, description);
            default -> new PlatinumModule(name, category, description);
        };
    }

    private void platinum() {
        add("Config", Category.PLATINUM, "Client config persistence shell.");
        add("HUD", Category.PLATINUM, "HUD controls shell.");
        add("Performance", Category.PLATINUM, "Shows the heaviest active module in the HUD.");
        add("SpotiPlay", Category.PLATINUM, "Shows currently playing Spotify track.");
        add("Platinum+", Category.PLATINUM, "Main click GUI controls.");
    }

    private void combat() {
        add("AnchorMacro", Category.COMBAT, "Anchor workflow helper module.");
        add("AutoCrystal", Category.COMBAT, "Crystal combat module shell.");
        add("AutoInvTotem", Category.COMBAT, "Inventory totem management module shell.");
        add("AutoTotem", Category.COMBAT, "Totem management module shell.");
        add("DoubleAnchor", Category.COMBAT, "Double anchor module shell.");
    }

    private void donut() {
        add("Chunkfinder", Category.DONUT, "Chunk analysis module shell.");
        add("SusChunkfinder", Category.DONUT, "Finds probable base locations using plant/amethyst growth and rotated deepslate.");
        add("FakeStats", Category.DONUT, "Stats display module shell.");
        add("HomeSetter", Category.DONUT, "Home command helper shell.");
        add("AntiTrap", Category.DONUT, "Trap response module shell.");
        add("TunnelBaseFinder", Category.DONUT, "Tunnels forward and disconnects when it finds a base.");
    }

    private void misc() {
        add("AutoLog", Category.MISC, "Disconnect safety module shell.");
        add("AutoTPA", Category.MISC, "Automatically sends /tpa or /tpahere to a target player.");
        add("AutoTool", Category.MISC, "Automatically switches to the best tool.");
        add("SkinChanger", Category.MISC, "Changes your skin client-side to another player's skin.");
        add("FastPlace", Category.MISC, "Place timing module shell.");
        add("KeyPearl", Category.MISC, "Pearl keybind module shell.");
        add("SwingSpeed", Category.MISC, "Swing animation speed module shell.");
        add("Freelook", Category.MISC, "Camera look module shell.");
        add("Freecam", Category.MISC, "Detached camera module shell.");
        add("Fullbright", Category.MISC, "Brightness module shell.");
        add("NameProtect", Category.MISC, "Name masking module shell.");
        add("StashFinder", Category.MISC, "Finds stash-like storage clusters.");
    }

    private void render() {
        add("BlockESP", Category.RENDER, "Block highlight module shell.");
        add("ClusterFinder", Category.RENDER, "Shows amethyst clusters.");
        add("Growth Finder", Category.RENDER, "Growth scan module shell.");
        add("HoleESP", Category.RENDER, "Hole highlight module shell.");
        add("LightDebug", Category.RENDER, "Light level debug module shell.");
        add("PlayerESP", Category.RENDER, "Player highlight module shell.");
        add("StorageESP", Category.RENDER, "Storage highlight module shell.");
        add("Activity Debug", Category.RENDER, "Flags chunks that load and unload repeatedly.");
    }
}

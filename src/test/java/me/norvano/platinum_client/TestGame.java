package me.norvano.platinum_client;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import example.StandInGame;
import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BindSetting;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import me.norvano.platinum_client.client.module.setting.Setting;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * A stand-in game for the tests: a client with its own temporary game directory, a world with
 * chunks -2..2 loaded and a stone floor at y 63, the player at 0.5 64 0.5, and the mod started
 * through fabric.mod.json. Modules live in static state, so each start first puts them back to
 * their defaults, as a fresh game would have them.
 */
public final class TestGame {
    public final File gameDir;
    public final class_310 client;
    public final class_638 world;
    public final class_746 player;

    private TestGame(File gameDir) throws Exception {
        this.gameDir = gameDir;
        for (Module module : Platinum_clientClient.MODULES.all()) {
            module.setEnabled(false);
        }
        client = new class_310(gameDir, "Steve");
        world = StandInGame.smallWorld();
        player = client.joinWorld(world, 0.5, 64, 0.5);
        for (Module module : Platinum_clientClient.MODULES.all()) {
            module.setEnabled(false);
            module.setKey(-1);
            module.setExpanded(false);
            module.settings().forEach(Setting::reset);
        }
        StandInGame.loadMod(client);
    }

    public static TestGame start() throws Exception {
        return new TestGame(Files.createTempDirectory("platinum-test").toFile());
    }

    /** A new game on the same game directory, so it reads the config this one saved. */
    public TestGame restart() throws Exception {
        return new TestGame(gameDir);
    }

    public static Module module(String name) {
        return Platinum_clientClient.MODULES.named(name);
    }

    public void enable(String name) {
        module(name).setEnabled(true);
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            client.tick();
        }
    }

    public List<String> frame() {
        client.render();
        return client.lastContext().texts;
    }

    public void key(int key) {
        client.field_1774.press(key);
        client.field_1774.release(key);
    }

    /** Right Shift, as a new user opens the click GUI. */
    public void openGui() {
        client.field_1774.press(344);
        client.tick();
        client.field_1774.release(344);
    }

    public void clickModule(String name, int button) {
        int[] row = StandInGame.moduleRow(name);
        client.field_1729.click(row[0], row[1], button);
    }

    /**
     * The screen point on a setting's row of an expanded module, at scaled x offset dx inside the
     * panel. Rows follow the module row and its keybind row, numbers first, then enums, booleans,
     * binds and the rest, as the click GUI orders them; Chunkfinder's keep their declared order.
     */
    public int[] settingPoint(String moduleName, String settingName, double dx) {
        Module module = module(moduleName);
        double scale = module("Platinum+").numberSetting("Scale").value();
        int[] row = StandInGame.moduleRow(moduleName);
        List<Setting<?>> ordered = module.settings().stream().filter(Setting::visible)
            .sorted((a, b) -> moduleName.equals("Chunkfinder") ? 0 : Integer.compare(order(a), order(b))).toList();
        int index = ordered.indexOf(module.settings().stream().filter(s -> s.name().equals(settingName)).findFirst().orElseThrow());
        double panelX = 8 + 102 * module.category().ordinal();
        return new int[] {(int) ((panelX + dx) * scale), (int) (row[1] + (2 + index) * 12 * scale)};
    }

    private static int order(Setting<?> setting) {
        if (setting instanceof NumberSetting) return 0;
        if (setting instanceof EnumSetting) return 1;
        if (setting instanceof BooleanSetting) return 2;
        if (setting instanceof BindSetting) return 3;
        return 4;
    }
}

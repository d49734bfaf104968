// The example: stands in for the game launching the mod. It makes the stand-in client and a small
// world, loads the mod through the client entrypoint named in fabric.mod.json, opens the click GUI
// with Right Shift, clicks module rows, runs ticks and frames, prints what the mod did and writes
// a PNG of the last frame.
package example;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Category;
import me.norvano.platinum_client.client.module.Module;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_742;
import net.minecraft.class_746;

public final class StandInGame {
    private StandInGame() {
    }

    /** Runs every client entrypoint that fabric.mod.json names, as Fabric Loader does. */
    public static void loadMod(class_310 client) throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(StandInGame.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Only the client list is run, and each entry must be a plain class-name string with a
        // no-argument constructor; Fabric Loader also runs main entrypoints first and accepts
        // adapter objects.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Class<?> type = Class.forName(entrypoint.getAsString());
            ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /**
     * The screen point at the middle of a module's row in the click GUI's first layout: panels in
     * one row from x 8 every 102, rows of 12 under a 14-high header, at the Platinum+ scale.
     */
    public static int[] moduleRow(String name) {
        Module module = Platinum_clientClient.MODULES.named(name);
        Category category = module.category();
        int index = Platinum_clientClient.MODULES.in(category).indexOf(module);
        double scale = Platinum_clientClient.MODULES.named("Platinum+").numberSetting("Scale").value();
        return new int[] {(int) ((8 + 102 * category.ordinal() + 30) * scale), (int) ((18 + 14 + 12 * index + 6) * scale)};
    }

    /** A world with chunks -2..2 loaded and a stone floor at y 63 around the origin. */
    public static class_638 smallWorld() {
        class_638 world = new class_638();
        for (int cx = -2; cx <= 2; cx++) {
            for (int cz = -2; cz <= 2; cz++) {
                world.loadChunk(cx, cz);
            }
        }
        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                world.setBlock(new class_2338(x, 63, z), class_2246.STONE);
            }
        }
        return world;
    }

    public static void main(String[] args) throws Exception {
        File gameDir = Files.createTempDirectory("platinum-example").toFile();
        class_310 client = new class_310(gameDir, "Steve");
        client.setServer(new class_642("play.example.net"));

        class_638 world = smallWorld();
        for (int i = 0; i < 6; i++) {
            world.setBlock(new class_2338(20 + i, 64, 20), class_2246.CHEST);
        }
        world.addEntity(new class_742("Alex", 4.5, 64, 6.5));

        class_746 player = client.joinWorld(world, 0.5, 64, 0.5);
        player.field_3944.addPlayer(new class_640(player.method_5667(), "Steve", 35));
        class_1661 inventory = player.method_31548();
        inventory.setStack(0, new class_1799(class_1802.field_8377));
        inventory.setStack(1, new class_1799(class_1802.field_8301, 16));
        inventory.setStack(2, new class_1799(class_1802.BREAD, 8));

        loadMod(client);

        client.field_1774.press(344);
        client.tick();
        client.field_1774.release(344);
        System.out.println("Screen after Right Shift: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
        for (String name : List.of("HUD", "SpotiPlay", "StashFinder", "PlayerESP")) {
            int[] row = moduleRow(name);
            client.field_1729.click(row[0], row[1], 0);
        }
        client.render();
        ImageIO.write(client.lastFrame(), "png", new File(args.length > 1 ? args[1] : "target/example-gui.png"));
        client.field_1774.press(256);
        client.field_1774.release(256);

        for (int i = 0; i < 40; i++) {
            client.tick();
            client.render();
            Thread.sleep(25);
        }

        System.out.println("Enabled modules: " + Platinum_clientClient.MODULES.enabled().map(Module::name).toList());
        for (class_2561 line : client.field_1705.method_1743().lines) {
            System.out.println("Chat: " + line.getString());
        }
        System.out.println("Commands sent: " + player.field_3944.commands);
        System.out.println("Sounds played: " + player.sounds);
        System.out.println("Texts on screen: " + new java.util.LinkedHashSet<>(client.lastContext().texts));
        File png = new File(args.length > 0 ? args[0] : "target/example.png");
        png.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(client.lastFrame(), "png", png);
        System.out.println("Last frame written to " + png.getPath());
    }
}

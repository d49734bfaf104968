package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.ui.PlatinumHud.ModuleListSorting;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_642;

class HudTest {
    private static final int FIXED = 0xFF3FA9FF;
    private static final List<String> ROWS = List.of("AUTO TPA", "CHUNKFINDER", "PLAYERESP");
    private TestGame game;

    @BeforeEach
    void enableHudAndThreeModulesInTheGui() throws Exception {
        game = TestGame.start();
        game.openGui();
        for (String name : List.of("HUD", "AutoTPA", "Chunkfinder", "PlayerESP")) {
            game.clickModule(name, 0);
        }
        game.key(256);
    }

    private List<class_332.Drawn> drawn() {
        game.frame();
        return game.client.lastContext().drawn;
    }

    /** The main draw of a text: drawn last, after its two shadows. */
    private static class_332.Drawn last(List<class_332.Drawn> drawn, String text) {
        return drawn.stream().filter(d -> d.text().equals(text)).reduce((a, b) -> b).orElseThrow();
    }

    private List<class_332.Drawn> rows() {
        List<class_332.Drawn> drawn = drawn();
        return drawn.stream().map(class_332.Drawn::text).filter(ROWS::contains).distinct().map(t -> last(drawn, t)).toList();
    }

    @Test
    void hudShowsWatermarkInfoTimeCoordinatesAndCompassFromTheGame() throws Exception {
        String before = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        List<String> texts = game.frame();
        String after = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        assertTrue(texts.contains("PLATINUM CLIENT"));
        assertTrue(texts.contains("FPS: " + game.client.method_47599() + " | PING: N/A | SINGLEPLAYER"), texts.toString());
        assertTrue(texts.contains(before) || texts.contains(after));
        assertTrue(texts.contains("X: 0.5 | Y: 64.0 | Z: 0.5"));

        game.client.setServer(new class_642("play.example.net"));
        game.player.field_3944.addPlayer(new class_640(game.player.method_5667(), "Steve", 42));
        game.player.setPos(-12.5, 70, 300);
        Thread.sleep(1000);
        texts = game.frame();
        int fps = game.client.method_47599();
        assertTrue(fps > 0);
        assertTrue(texts.contains("FPS: " + fps + " | PING: 42MS | PLAY.EXAMPLE.NET"), texts.toString());
        assertTrue(texts.contains("X: -12.5 | Y: 70.0 | Z: 300.0"));

        // Compass centre 40 86 and radius 60 (Compass Scale 1.5) at HUD Scale 1.4; the label faced
        // sits 55 above: S at yaw 0, N at yaw 180, and at yaw 90 N is where W was at yaw 0.
        List<class_332.Drawn> drawn = drawn();
        assertEquals((40 - 3) * 1.4f, last(drawn, "S").x(), 0.01);
        assertEquals((86 - 55 - 4) * 1.4f, last(drawn, "S").y(), 0.01);
        class_332.Drawn westAtYaw0 = last(drawn, "W");
        game.player.setRotation(90, 0);
        class_332.Drawn north = last(drawn(), "N");
        assertEquals(westAtYaw0.x(), north.x(), 0.01);
        assertEquals(westAtYaw0.y(), north.y(), 0.01);
        game.player.setRotation(180, 0);
        north = last(drawn(), "N");
        assertEquals((40 - 3) * 1.4f, north.x(), 0.01);
        assertEquals((86 - 55 - 4) * 1.4f, north.y(), 0.01);

        game.client.field_1690.field_1842 = true;
        assertFalse(game.frame().contains("PLATINUM CLIENT"));
    }

    @Test
    void moduleListFollowsEachSortModeAndSkipsTheHud() {
        var sort = module("HUD").<ModuleListSorting>enumSetting("Sort Mode");
        assertEquals(List.of("CHUNKFINDER", "PLAYERESP", "AUTO TPA"), rows().stream().map(class_332.Drawn::text).toList());
        sort.setValue(ModuleListSorting.ALPHABETICAL);
        assertEquals(List.of("AUTO TPA", "CHUNKFINDER", "PLAYERESP"), rows().stream().map(class_332.Drawn::text).toList());
        sort.setValue(ModuleListSorting.CATEGORY);
        assertEquals(List.of("CHUNKFINDER", "AUTO TPA", "PLAYERESP"), rows().stream().map(class_332.Drawn::text).toList());
        assertFalse(game.client.lastContext().texts.contains("HUD"));
    }

    @Test
    void rainbowScaleAndOpacity() {
        assertEquals(List.of(FIXED), rows().stream().map(class_332.Drawn::color).distinct().toList());
        module("HUD").booleanSetting("Rainbow").setValue(true);
        assertEquals(3, rows().stream().map(class_332.Drawn::color).distinct().count());
        assertEquals(FIXED, last(game.client.lastContext().drawn, "N").color());

        // Rows end 5 from the right of the window in HUD units: 854 / 1.4 = 610, 854 / 2 = 427.
        assertEquals((610 - 5 - 66 - 4) * 1.4f, last(drawn(), "CHUNKFINDER").x(), 0.01);
        module("HUD").numberSetting("HUD Scale").setValue(2.0);
        List<class_332.Drawn> drawn = drawn();
        assertEquals(18, last(drawn, "PLATINUM CLIENT").x(), 0.01);
        assertEquals(16, last(drawn, "PLATINUM CLIENT").y(), 0.01);
        assertEquals((427 - 5 - 66 - 4) * 2, last(drawn, "CHUNKFINDER").x(), 0.01);

        // At scale 2, 50 12 is in the watermark box above its text: the box colour, or the sky through it.
        module("HUD").numberSetting("Opacity").setValue(1.0);
        game.frame();
        assertEquals(0xFF101521, game.client.lastFrame().getRGB(50, 12));
        module("HUD").numberSetting("Opacity").setValue(0.0);
        game.frame();
        assertEquals(0xFF5A7FA8, game.client.lastFrame().getRGB(50, 12));
    }
}

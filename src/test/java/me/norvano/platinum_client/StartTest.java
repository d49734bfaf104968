package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.ui.click.ClickGuiScreen;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_742;

class StartTest {
    @Test
    void startRegistersEveryModuleAndItsListenersFire() throws Exception {
        TestGame game = TestGame.start();
        List<String> names = Platinum_clientClient.MODULES.all().stream().map(Module::name).toList();
        assertTrue(names.containsAll(List.of("Config", "HUD", "Performance", "SpotiPlay", "Platinum+", "AnchorMacro",
            "AutoCrystal", "AutoInvTotem", "AutoTotem", "DoubleAnchor", "Chunkfinder", "SusChunkfinder", "FakeStats",
            "HomeSetter", "AntiTrap", "AutoLog", "AutoTPA", "AutoTool", "SkinChanger", "FastPlace", "KeyPearl",
            "SwingSpeed", "Freelook", "Freecam", "Fullbright", "NameProtect", "StashFinder", "BlockESP", "ClusterFinder",
            "Growth Finder", "HoleESP", "LightDebug", "PlayerESP", "StorageESP")), names.toString());
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, HudRenderCallback.EVENT.listeners().size());
        assertEquals(1, WorldRenderEvents.LAST.listeners().size());

        game.enable("HUD");
        game.enable("PlayerESP");
        game.world.addEntity(new class_742("Alex", 3, 64, 3));
        assertTrue(game.frame().contains("PLATINUM CLIENT"));
        assertEquals(24, class_1921.named("platinum_player_fill").drawn().size());
    }

    @Test
    void boundKeyTogglesItsModuleOnlyWithoutAScreen() throws Exception {
        TestGame game = TestGame.start();
        module("Fullbright").setKey(70);
        game.client.field_1774.press(70);
        game.ticks(3);
        assertTrue(module("Fullbright").enabled());
        game.client.field_1774.release(70);
        game.ticks(1);

        game.openGui();
        assertInstanceOf(ClickGuiScreen.class, game.client.field_1755);
        game.client.field_1774.press(70);
        game.ticks(1);
        game.client.field_1774.release(70);
        assertTrue(module("Fullbright").enabled());
        assertEquals(344, module("Platinum+").key());
    }

    @Test
    void performanceHudNamesTheHeaviestEnabledModule() throws Exception {
        TestGame game = TestGame.start();
        game.enable("Performance");
        game.enable("Growth Finder");
        game.ticks(20);
        List<String> texts = game.frame();
        assertTrue(texts.contains("MODULE: GROWTH FINDER"), texts.toString());
        module("Growth Finder").setEnabled(false);
        assertTrue(game.frame().contains("MODULE: NONE"));
        assertFalse(game.frame().contains("PLATINUM CLIENT"));
    }
}

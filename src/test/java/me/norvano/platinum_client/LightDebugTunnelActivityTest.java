package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.module.Module;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_315;
import net.minecraft.class_9801;

class LightDebugTunnelActivityTest {
    @Test
    void lightDebugMarksDarkFloorSpotsInTheSettingsColourAndClearsWhenOff() throws Exception {
        TestGame game = TestGame.start();
        game.world.setLight(class_1944.field_9282, new class_2338(2, 64, 2), 7);
        game.openGui();
        game.clickModule("LightDebug", 0);
        game.ticks(1);
        game.frame();
        List<class_9801.Vertex> drawn = class_1921.named("platinum_light_debug_fill").drawn();
        class_243 cam = game.client.field_1773.method_19418().method_71156();
        Set<List<Long>> floors = new HashSet<>();
        for (int i = 0; i < drawn.size(); i += 24) {
            class_9801.Vertex v = drawn.get(i);
            floors.add(List.of(Math.round(v.x() + cam.field_1352), Math.round((v.y() + cam.field_1351) * 100), Math.round(v.z() + cam.field_1350)));
        }
        // The 16x16 stone floor less the lit spot, each slab at y 64.
        assertEquals(24 * 255, drawn.size());
        assertEquals(255, floors.size());
        assertTrue(floors.contains(List.of(1L, 6400L, 1L)));
        assertFalse(floors.contains(List.of(2L, 6400L, 2L)));

        Module light = module("LightDebug");
        light.numberSetting("Red").setValue(200.0);
        light.numberSetting("Green").setValue(100.0);
        light.numberSetting("Blue").setValue(50.0);
        light.numberSetting("Black").setValue(51.0);
        light.numberSetting("Alpha").setValue(90.0);
        game.frame();
        assertTrue(drawn.stream().allMatch(v -> v.color() == 0x5AA05028));

        game.clickModule("LightDebug", 0);
        game.frame();
        light.setEnabled(true);
        game.frame();
        assertTrue(drawn.isEmpty());
    }

    @Test
    void tunnelBaseFinderNeedsAPickaxeMinesAndDisconnectsOnAChestClusterBelowZero() throws Exception {
        TestGame game = TestGame.start();
        game.openGui();
        game.clickModule("TunnelBaseFinder", 0);
        game.ticks(1);
        assertEquals("TunnelBaseFinder | YOU DON'T HAVE PICKAXE", game.player.field_3944.disconnectReason);
        assertFalse(module("TunnelBaseFinder").enabled());

        game = TestGame.start();
        class_315 options = game.client.field_1690;
        game.player.method_31548().setStack(4, new class_1799(class_1802.field_8377));
        // 34 chests below y 0 and one above do not make a base.
        for (int i = 0; i < 35; i++) {
            game.world.setBlock(new class_2338(i - 17, i == 0 ? 5 : -10, 20), class_2246.CHEST);
        }
        game.openGui();
        game.clickModule("TunnelBaseFinder", 0);
        game.ticks(1);
        assertEquals(4, game.player.method_31548().method_67532());
        assertTrue(options.field_1894.method_1434() && options.field_1886.method_1434());
        assertNull(game.player.field_3944.disconnectReason);

        game.world.setBlock(new class_2338(0, -30, 20), class_2246.CHEST);
        game.ticks(1);
        assertEquals("TunnelBaseFinder | YOU FOUND A BASE", game.player.field_3944.disconnectReason);
        assertFalse(options.field_1894.method_1434() || options.field_1886.method_1434());
    }

    @Test
    void activityDebugFlagsAChunkThatLoadsAndUnloadsRepeatedly() throws Exception {
        TestGame game = TestGame.start();
        game.openGui();
        game.clickModule("Activity Debug", 0);
        module("Activity Debug").booleanSetting("Show Gray Chunks").setValue(false);
        game.frame();
        // Chunk 2,2 unloads, loads and unloads again; chunk -2,-2 unloads once.
        game.world.unloadChunk(-2, -2);
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                game.world.loadChunk(2, 2);
            } else {
                game.world.unloadChunk(2, 2);
            }
            Thread.sleep(260);
            game.frame();
        }
        List<class_9801.Vertex> drawn = class_1921.named("platinum_activity_debug_fill").drawn();
        assertEquals(24, drawn.size());
        assertTrue(drawn.stream().allMatch(v -> v.color() == 0x80FF005A));
        assertTrue(game.client.field_1772.worldTexts.contains("4 [2,2]"));

        // Once its loads and unloads are older than the window, the flag still shows until it fades.
        Thread.sleep(2100);
        game.frame();
        assertEquals(24, drawn.size());
    }

    @Test
    void activityDebugDoesNotFlagAChunkThatOnlyLeavesAndReentersTheScanSquare() throws Exception {
        TestGame game = TestGame.start();
        game.frame(); // drops what an earlier test left while the module is off
        game.openGui();
        game.clickModule("Activity Debug", 0);
        module("Activity Debug").booleanSetting("Show Gray Chunks").setValue(false);
        module("Activity Debug").numberSetting("Scan Radius").setValue(1.0);
        // Walking between chunks 1,1 and 0,0 moves chunk 2,2 in and out of the square; it stays loaded.
        for (int i = 0; i < 5; i++) {
            double xz = i % 2 == 0 ? 24.5 : 8.5;
            game.player.setPos(xz, 64, xz);
            Thread.sleep(260);
            game.frame();
        }
        assertTrue(class_1921.named("platinum_activity_debug_fill").drawn().isEmpty());
    }
}

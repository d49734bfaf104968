package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.module.Module;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

class StashFinderTest {
    private static void place(TestGame game, int x, int z, class_2248... blocks) {
        for (int i = 0; i < blocks.length; i++) {
            game.world.setBlock(new class_2338(x + i, 64, z), blocks[i]);
        }
    }

    @Test
    void stashIsReportedOnceAlsoInAChunkThatLoadsLater() throws Exception {
        TestGame game = TestGame.start();
        place(game, 20, 4, class_2246.CHEST, class_2246.CHEST, class_2246.CHEST, class_2246.CHEST);
        game.enable("StashFinder");
        game.ticks(3);
        List<String> texts = game.frame();
        assertTrue(texts.contains("Stash Finder"));
        assertTrue(texts.contains("X: 24 Z: 8 | Amt: 4"), texts.toString());
        assertEquals(List.of("field_14627 1.0 1.0"), game.player.sounds);

        // Chunk 3 0 was within the view distance but not loaded on the ticks above.
        game.world.loadChunk(3, 0);
        place(game, 50, 4, class_2246.CHEST, class_2246.CHEST, class_2246.CHEST, class_2246.CHEST);
        game.ticks(2);
        assertTrue(game.frame().contains("X: 56 Z: 8 | Amt: 4"));
        assertEquals(2, game.player.sounds.size());
    }

    @Test
    void kindsCountCriticalSpawnerMinDistanceAndDisconnect() throws Exception {
        TestGame game = TestGame.start();
        Module stash = module("StashFinder");
        stash.booleanSetting("Furnaces").setValue(false);
        place(game, -12, 4, class_2246.CHEST, class_2246.CHEST, class_2246.BARREL, class_2246.HOPPER);
        place(game, 4, 20, class_2246.CHEST, class_2246.CHEST, class_2246.CHEST);
        place(game, 4, -4, class_2246.SPAWNER);
        place(game, 20, 20, class_2246.FURNACE, class_2246.FURNACE, class_2246.FURNACE, class_2246.FURNACE);
        game.enable("StashFinder");
        game.ticks(1);
        List<String> texts = game.frame();
        assertTrue(texts.contains("X: -8 Z: 8 | Amt: 4"), texts.toString());
        assertTrue(texts.contains("X: 8 Z: -8 | Amt: 1"));
        assertEquals(2, texts.stream().filter(t -> t.startsWith("X: ")).count());

        // From x -100 the chunk at x 16..31 is over 100 away, the one at -16..-1 is not.
        stash.setEnabled(false);
        stash.booleanSetting("Critical Spawner").setValue(false);
        stash.numberSetting("Min Distance").setValue(100.0);
        game.player.setPos(-100, 64, 0.5);
        place(game, 20, 4, class_2246.SHULKER_BOX, class_2246.ENDER_CHEST, class_2246.DISPENSER, class_2246.DROPPER);
        stash.setEnabled(true);
        game.ticks(1);
        texts = game.frame();
        assertEquals(List.of("X: 24 Z: 8 | Amt: 4"), texts.stream().filter(t -> t.startsWith("X: ")).toList());

        stash.setEnabled(false);
        stash.booleanSetting("Disconnect On Find").setValue(true);
        stash.setEnabled(true);
        game.ticks(1);
        assertEquals("StashFinder | stash detected", game.player.field_3944.disconnectReason);
        assertFalse(stash.enabled());
        assertNotNull(game.client.field_1687);
        game.ticks(1);
        assertNull(game.client.field_1687);
    }
}

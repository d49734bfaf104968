/*
 * Enables "Growth Finder" in a world seeded with blocks, entities, kelp columns and rotated
 * blocks, then waits for its background scans. It then checks the number of boxes drawn, the chat
 * lines and sounds produced, and that turning two settings off removes their boxes. Boxes are
 * counted from the fill layer at 24 vertices each.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1506;
import net.minecraft.class_1604;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2741;
import net.minecraft.class_3986;
import net.minecraft.class_3989;
import net.minecraft.class_4481;
import net.minecraft.class_742;

class GrowthFinderTest {
    /** Seven kelp plants from y 50 up to height; the first `capped` have stone on top. */
    private static void kelp(TestGame game, int x, int z, int height, int capped) {
        // Builds seven columns two blocks apart. Blocks from y 50 to 48 + height are field_10463,
        // and the top one, at 49 + height, is field_9993. With height 4 that is 50 to 52, then 53.
        for (int i = 0; i < 7; i++) {
            for (int y = 50; y < 50 + height; y++) {
                game.world.setBlock(new class_2338(x + 2 * i, y, z), y < 49 + height ? class_2246.field_10463 : class_2246.field_9993);
            }
            if (i < capped) {
                // Stone goes just above the top of each of the first `capped` columns.
                game.world.setBlock(new class_2338(x + 2 * i, 50 + height, z), class_2246.STONE);
            }
        }
    }

    private static int boxes(TestGame game) {
        game.frame();
        // Renders a frame first so the count matches the current scan results.
        return class_1921.named("platinum_growth_fill").drawn().size() / 24;
    }

    @Test
    void growthFinderReportsEachFindOnceInChatAndBoxesIt() throws Exception {
        TestGame game = TestGame.start();
        // Two blocks with field_20420 at 5 and at 4; the single beehive chat line means only one
        // of them counts.
        game.world.setBlock(new class_2338(5, 64, 5), class_2246.field_20422.defaultState().with(class_4481.field_20420, 5));
        game.world.setBlock(new class_2338(6, 64, 5), class_2246.field_20421.defaultState().with(class_4481.field_20420, 4));
        game.world.addEntity(new class_3989(10, 64, 10));
        game.world.addEntity(new class_3986(12, 64, 10));
        game.world.addEntity(new class_1604(-10, 64, 12));
        game.world.addEntity(new class_1506(-12, 64, -10));
        game.world.addEntity(new class_742("Alex", 3, 64, 3));
        kelp(game, 17, 20, 4, 1);
        kelp(game, -15, 20, 5, 2);
        // Two field_28888 blocks, one on axis X and one on field_11052; together they account for
        // one box.
        game.world.setBlock(new class_2338(-20, 10, -20), class_2246.field_28888.defaultState().with(class_2741.field_12496, class_2350.class_2351.X));
        game.world.setBlock(new class_2338(-21, 10, -20), class_2246.field_28888.defaultState().with(class_2741.field_12496, class_2350.class_2351.field_11052));
        game.enable("Growth Finder");

        // Hive, four entities, one kelp chunk and one rotated block; the scans run on a pool.
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 seconds, ticking and rendering each time, because the scans finish on
        // another thread.
        while (boxes(game) < 7 && System.currentTimeMillis() < end) {
            game.ticks(1);
            Thread.sleep(10);
        }
        // Forty more ticks still give 7 boxes and 5 chat lines, so repeated scans do not report a
        // find twice.
        game.ticks(40);
        assertEquals(7, boxes(game));
        List<String> chat = game.client.field_1705.method_1743().lines.stream().map(class_2561::getString).toList();
        assertEquals(5, chat.size(), chat.toString());
        assertTrue(chat.containsAll(List.of("[GrowthFinder] Found full beehive", "[GrowthFinder] Found wandering trader!",
            "[GrowthFinder] Found trader llama!", "[GrowthFinder] Found pillager!", "[GrowthFinder] Found skeleton horse!")));
        // Each chat report comes with one sound.
        assertEquals(5, game.player.sounds.size());

        module("Growth Finder").booleanSetting("Pillager ESP").setValue(false);
        module("Growth Finder").booleanSetting("Kelp").setValue(false);
        game.ticks(10);
        // Switching off Pillager ESP and Kelp removes their two boxes: 7 becomes 5.
        assertEquals(5, boxes(game));
    }
}

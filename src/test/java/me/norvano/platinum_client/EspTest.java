/*
 * Drives the ESP modules through a TestGame. Each test starts a game, places players or blocks,
 * enables a module by name and renders a frame. It then counts or reads the vertices recorded
 * under a named render layer. Vertex positions are relative to the camera, so expected coordinates
 * subtract the camera position given below. Each full box is 24 vertices, so counts come in
 * multiples of 24. Changes that a periodic scan must pick up get a sleep before the frame that
 * checks them.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_742;
import net.minecraft.class_9801;

class EspTest {
    /**
     * Looks up the layer by name and returns what it recorded. The tests expect counts to fall
     * between frames, so they read it as what the last frame drew, not as a running total.
     */
    private static List<class_9801.Vertex> drawn(String layer) {
        return class_1921.named(layer).drawn();
    }

    @Test
    void playerEspBoxesOnlyOtherLivePlayersWithTracersWhenOn() throws Exception {
        TestGame game = TestGame.start();
        // Only Alex should be boxed: gone is removed through method_5650, and watcher is a
        // spectator.
        class_742 alex = new class_742("Alex", 3.5, 64, 4.5);
        class_742 gone = new class_742("Gone", 6, 64, 6);
        gone.method_5650(class_1297.class_5529.field_26999);
        class_742 watcher = new class_742("Watcher", -6, 64, 6);
        watcher.setSpectator(true);
        game.world.addEntity(alex);
        game.world.addEntity(gone);
        game.world.addEntity(watcher);
        game.enable("PlayerESP");
        game.frame();
        // Camera at Steve's eyes, 0.5 65.53 0.5; Alex's box is 0.6 wide and 1.8 high, grown 0.015 in y.
        assertEquals(24, drawn("platinum_player_fill").size());
        // Alex stands at x 3.5 with a box 0.6 wide, so the box starts at x 3.2; subtracting the
        // camera's 0.5 gives 2.7 for the first vertex.
        assertEquals(3.2f - 0.5f, drawn("platinum_player_fill").get(0).x(), 1e-4);
        // The box bottom is 64 less the 0.015 growth, so 63.985, taken relative to the eye height
        // 65.53.
        assertEquals(63.985f - 65.53f, drawn("platinum_player_fill").get(0).y(), 1e-4);
        // Tracers start off, so nothing is drawn on that layer.
        assertEquals(0, drawn("platinum_player_tracers").size());
        // The default colour has alpha byte 0x64. Setting Alpha to 230 changes only the top byte,
        // to 0xE6, and leaves the 0x2397FF part alone.
        assertEquals(0x642397FF, drawn("platinum_player_fill").get(0).color());
        module("PlayerESP").numberSetting("Alpha").setValue(230.0);
        game.frame();
        assertEquals(0xE62397FF, drawn("platinum_player_fill").get(0).color());

        module("PlayerESP").booleanSetting("Tracers").setValue(true);
        game.frame();
        List<class_9801.Vertex> tracer = drawn("platinum_player_tracers");
        // One tracer is one line of two vertices, and the second vertex is the end at the target.
        assertEquals(2, tracer.size());
        // The end point is Alex's feet (3.5, 4.5) less the camera's 0.5. Its y of 64.9 is half of
        // the 1.8 height above 64, so the tracer ends at the middle of the box.
        assertEquals(3.0f, tracer.get(1).x(), 1e-4);
        assertEquals(64.9f - 65.53f, tracer.get(1).y(), 1e-4);
        assertEquals(4.0f, tracer.get(1).z(), 1e-4);
    }

    @Test
    void clusterFinderBoxesClustersBelow64AndDropsBrokenOrUnloadedOnes() throws Exception {
        TestGame game = TestGame.start();
        // Kept in a variable so the test can replace this block later.
        class_2338 broken = new class_2338(2, 40, 2);
        // Three positions lie below y 64 and one sits at 64, so three boxes are expected.
        for (class_2338 pos : List.of(broken, new class_2338(20, 63, -20), new class_2338(-30, -60, 30), new class_2338(-3, 64, 3))) {
            game.world.setBlock(pos, class_2246.field_27161);
        }
        game.enable("ClusterFinder");
        game.frame();
        assertEquals(3 * 24, drawn("platinum_cluster_fill").size());

        // Replacing broken leaves two clusters. Unloading chunk (1, -2) drops the one at (20, 63,
        // -20), because 20 >> 4 is 1 and -20 >> 4 is -2. Only the cluster at (-30, -60, 30) stays.
        game.world.setBlock(broken, class_2246.field_10124);
        game.world.unloadChunk(1, -2);
        // Sleeps just over a second so the rescan has run before the checking frame.
        Thread.sleep(1050);
        game.frame();
        assertEquals(24, drawn("platinum_cluster_fill").size());
    }

    /** A 1x1 shaft of air from top down, walled on its four sides. */
    private static void shaft(TestGame game, int x, int z, int top, int depth, class_2248 eastWall) {
        // Covers depth blocks ending at top: top 63 and depth 16 give y 48 to 63.
        for (int y = top - depth + 1; y <= top; y++) {
            game.world.setBlock(new class_2338(x, y, z), class_2246.field_10124);
            // The east wall is a parameter so a test can build a shaft that is not fully walled
            // with stone.
            game.world.setBlock(new class_2338(x + 1, y, z), eastWall);
            game.world.setBlock(new class_2338(x - 1, y, z), class_2246.STONE);
            game.world.setBlock(new class_2338(x, y, z + 1), class_2246.STONE);
            game.world.setBlock(new class_2338(x, y, z - 1), class_2246.STONE);
        }
    }

    @Test
    void holeEspShowsDeepShaftsInRangeWithOutlineAndGradient() throws Exception {
        TestGame game = TestGame.start();
        // Only this shaft and the one at x 40 are expected to show. The 15-deep shaft is too
        // shallow, as the last step shows, and the shaft with the field_10033 east wall is left
        // out.
        shaft(game, 3, 3, 63, 16, class_2246.STONE);
        shaft(game, -4, -4, 63, 15, class_2246.STONE);
        shaft(game, -4, 4, 63, 30, class_2246.field_10033);
        shaft(game, 40, 8, 55, 16, class_2246.DIRT);
        game.enable("HoleESP");
        game.frame();
        // Gradient boxes leave out the top face: 20 vertices; outlines are 12 lines.
        assertEquals(2 * 20, drawn("platinum_hole_fill").size());
        assertEquals(2 * 24, drawn("platinum_hole_lines").size());

        module("HoleESP").booleanSetting("Gradient Fill").setValue(false);
        module("HoleESP").booleanSetting("Show Outline").setValue(false);
        game.frame();
        // With the gradient off, each hole is a full box of 24 vertices again.
        assertEquals(2 * 24, drawn("platinum_hole_fill").size());
        assertEquals(0, drawn("platinum_hole_lines").size());

        // Range 16 scans one chunk around the player's, so the shaft at x 40 drops out.
        module("HoleESP").numberSetting("Range").setValue(16.0);
        // The range change only takes effect on a rescan, so the test waits before the frame.
        Thread.sleep(400);
        game.frame();
        List<class_9801.Vertex> fill = drawn("platinum_hole_fill");
        assertEquals(24, fill.size());
        // The remaining box is the shaft at (3, 3). Its air runs from y 48 to 63, and the box
        // reaches the top of block 63 at y 64.
        assertEquals(48 - 65.53f, fill.stream().map(class_9801.Vertex::y).min(Float::compare).orElseThrow(), 1e-4);
        assertEquals(64 - 65.53f, fill.stream().map(class_9801.Vertex::y).max(Float::compare).orElseThrow(), 1e-4);

        // A stone on top leaves the shaft 15 deep, so the next scan drops it.
        game.world.setBlock(new class_2338(3, 63, 3), class_2246.STONE);
        Thread.sleep(400);
        game.frame();
        assertEquals(0, drawn("platinum_hole_fill").size());
    }
}

package me.norvano.platinum_client;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * SpotiPlay with the stand-in player (stubs/bin/spotify) and the stand-in powershell, which the
 * test run finds first on its PATH. The panel's last track is static state, so the test that
 * starts before any track was seen runs first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SpotiPlayTest {
    private static TestGame game() throws Exception {
        TestGame game = TestGame.start();
        game.enable("HUD");
        game.enable("SpotiPlay");
        return game;
    }

    /** Frames until the panel draws every one of the texts, or fails after 10 s. */
    private static List<String> framesUntil(TestGame game, String... texts) throws Exception {
        List<String> drawn = game.frame();
        for (long end = System.currentTimeMillis() + 10_000; !drawn.containsAll(List.of(texts)); drawn = game.frame()) {
            assertTrue(System.currentTimeMillis() < end, drawn.toString());
            Thread.sleep(20);
        }
        return drawn;
    }

    /** Frames for a while, long enough for several polls to finish. */
    private static List<String> framesFor(TestGame game, long ms) throws Exception {
        List<String> drawn = game.frame();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; drawn = game.frame()) {
            Thread.sleep(20);
        }
        return drawn;
    }

    private static Process player(String title) throws Exception {
        return new ProcessBuilder("stubs/bin/spotify", title).start();
    }

    private static void stop(Process player) throws Exception {
        player.descendants().forEach(ProcessHandle::destroy);
        player.destroy();
        player.waitFor();
    }

    @Test
    @Order(1)
    void panelShowsThePlayersTrackAndKeepsItAfterThePlayerStops() throws Exception {
        assumeFalse(ProcessHandle.allProcesses().anyMatch(p -> p.info().command().orElse("").toLowerCase(Locale.ROOT).contains("spotify")),
            "another process with spotify in its path runs on this machine");
        TestGame game = game();
        List<String> drawn = framesFor(game, 600);
        assertTrue(drawn.contains("SPOTIFY") && drawn.contains("OPEN SPOTIFY"), drawn.toString());

        Process player = player("Some Artist - Some Track");
        try {
            framesUntil(game, "SOME TRACK", "BY SOME ARTIST");
        } finally {
            stop(player);
        }
        drawn = framesFor(game, 800);
        assertTrue(drawn.contains("SOME TRACK") && drawn.contains("BY SOME ARTIST"), drawn.toString());
    }

    @Test
    @Order(2)
    void titleWithoutArtistIsDrawnAsPlayingWithItsAccentsIntact() throws Exception {
        TestGame game = game();
        Process player = player("Café Lullaby");
        try {
            framesUntil(game, "CAFÉ LULLABY", "PLAYING");
        } finally {
            stop(player);
        }
    }
}

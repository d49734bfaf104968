/*
 * Checks Fullbright, Freecam and Freelook by reading the client options and player state they
 * change, both while they are on and after they are switched off. After Fullbright has been on,
 * gamma is expected back at 0.5 and the field_5925 effect gone. Freecam zeroes horizontal velocity
 * and overrides several options, the camera mode and chunk culling. It must give these back when
 * switched off or when the connection drops. Movement comes from key presses, ticks and frames
 * with short sleeps, so camera travel depends on real elapsed time.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.feature.FreecamController;
import me.norvano.platinum_client.client.feature.FullbrightController.Mode;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_2661;
import net.minecraft.class_315;
import net.minecraft.class_5498;

class FullbrightFreecamTest {
    /**
     * Returns the player's field_5925 effect; the assertNull checks expect null once the effect is
     * gone.
     */
    private static class_1293 nightVision(TestGame game) {
        return game.player.method_6112(class_1294.field_5925);
    }

    /**
     * Sleeps 30 ms before each frame so that camera movement, which depends on time, advances
     * between frames.
     */
    private static void frames(TestGame game, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(30);
            game.frame();
        }
    }

    @Test
    void fullbrightGammaAndPotionModesAndSwitchingWhileOn() throws Exception {
        TestGame game = TestGame.start();
        class_315 options = game.client.field_1690;
        EnumSetting<Mode> mode = module("Fullbright").enumSetting("Mode");

        game.enable("Fullbright");
        // In the default mode, three ticks leave gamma at 1.0 and the effect at duration 420.
        game.ticks(3);
        assertEquals(1.0, options.method_42473().method_41753());
        assertEquals(420, nightVision(game).method_5584());

        // A mode change while the module is on applies at once, with no tick needed. POTION puts
        // gamma back to 0.5 but keeps the effect.
        mode.setValue(Mode.POTION);
        assertEquals(0.5, options.method_42473().method_41753());
        assertTrue(nightVision(game) != null);
        mode.setValue(Mode.GAMMA);
        assertEquals(1.0, options.method_42473().method_41753());

        // Switching off restores gamma 0.5 and removes the effect.
        module("Fullbright").setEnabled(false);
        assertEquals(0.5, options.method_42473().method_41753());
        assertNull(nightVision(game));

        // When enabled in POTION mode, the module never touches gamma.
        mode.setValue(Mode.POTION);
        game.enable("Fullbright");
        assertEquals(0.5, options.method_42473().method_41753());
        assertTrue(nightVision(game) != null);
        module("Fullbright").setEnabled(false);
        assertNull(nightVision(game));
    }

    @Test
    void fullbrightTickPutsBackWhatWasChangedAndOffRestoresTheFirstGamma() throws Exception {
        TestGame game = TestGame.start();
        class_315 options = game.client.field_1690;
        game.enable("Fullbright");
        // The gamma and a shorter effect are changed while the module is on. One tick later both
        // are back at 1.0 and 420.
        options.method_42473().method_41748(0.2);
        game.player.method_6092(new class_1293(class_1294.field_5925, 100, 0, false, false));
        game.ticks(1);
        assertEquals(1.0, options.method_42473().method_41753());
        assertEquals(420, nightVision(game).method_5584());
        // A removed effect is added again on the next tick.
        game.player.method_6016(class_1294.field_5925);
        game.ticks(1);
        assertTrue(nightVision(game) != null);

        // Switching off restores 0.5, the gamma from before enabling, not the 0.2 set while the
        // module was on.
        module("Fullbright").setEnabled(false);
        assertEquals(0.5, options.method_42473().method_41753());
    }

    @Test
    void freecamMovesOnlyTheCameraAndRestoresTheOptionsItOverrode() throws Exception {
        TestGame game = TestGame.start();
        class_315 options = game.client.field_1690;
        // Enabling below zeroes the x and z velocity but keeps the vertical -0.2.
        game.player.method_18800(0.3, -0.2, 0.4);

        game.enable("Freecam");
        assertEquals(0.0, game.player.method_18798().field_1352);
        assertEquals(-0.2, game.player.method_18798().field_1351);
        assertEquals(0.0, game.player.method_18798().field_1350);
        // Enabling overrides these options, the perspective (now field_26665) and chunk culling.
        assertFalse(options.method_42448().method_41753());
        assertEquals(0.0, options.method_42454().method_41753());
        assertEquals(class_5498.field_26665, options.method_31044());
        assertFalse(game.client.platinum$isChunkCullingEnabled());
        // The camera starts at the player's eye height.
        assertEquals(game.player.method_33571().field_1351, FreecamController.cameraY());

        // W held: the game sets the forward binding, which Freecam's tick takes back from the body.
        game.client.field_1774.press(87);
        options.field_1894.method_23481(true);
        game.ticks(1);
        // After the tick the forward binding is released, so the player's body does not walk.
        assertFalse(options.field_1894.method_1434());
        frames(game, 2);
        game.client.field_1774.release(87);
        // Two 30 ms frames moved the camera along +z. The wide bounds allow for timing jitter, and
        // x stays at 0.5.
        double moved = FreecamController.cameraZ() - 0.5;
        assertTrue(moved > 0.3 && moved <= 2.0, "moved " + moved);
        assertEquals(0.5, FreecamController.cameraX(), 1e-9);
        frames(game, 1);
        // Once the key is released, a further frame leaves the camera where it was. The player's
        // own z stays at 0.5.
        assertEquals(0.5 + moved, FreecamController.cameraZ(), 1e-9);
        assertEquals(0.5, game.player.method_23321());

        module("Freecam").setEnabled(false);
        // Switching off gives back each overridden option, field_26664 and chunk culling.
        assertTrue(options.method_42448().method_41753());
        assertEquals(1.0, options.method_42454().method_41753());
        assertEquals(class_5498.field_26664, options.method_31044());
        assertTrue(game.client.platinum$isChunkCullingEnabled());
    }

    @Test
    void freecamStaysWithinViewDistanceAndGivesBackTheOptionsWhenTheWorldGoes() throws Exception {
        TestGame game = TestGame.start();
        // View distance 1 with Speed 50 would carry the camera past the limit in five frames, so
        // it ends clamped at 2 * 16 - 8 = 24 blocks.
        game.client.field_1690.method_42503().method_41748(1);
        module("Freecam").numberSetting("Speed").setValue(50.0);
        game.enable("Freecam");
        game.client.field_1774.press(87);
        frames(game, 5);
        // View distance 1 counts as 2 chunks: 2 * 16 - 8 blocks from the player.
        assertEquals(0.5 + 24, FreecamController.cameraZ(), 1e-9);

        // A disconnect packet stops Freecam on the next tick and restores the perspective and
        // culling.
        game.player.field_3944.method_52781(new class_2661(class_2561.method_43470("Kicked")));
        game.ticks(1);
        assertFalse(FreecamController.isActive());
        assertEquals(class_5498.field_26664, game.client.field_1690.method_31044());
        assertTrue(game.client.platinum$isChunkCullingEnabled());

        // Switching the module off afterwards keeps what the user has set since.
        game.client.field_1690.method_42454().method_41748(0.25);
        module("Freecam").setEnabled(false);
        // The options were given back when the world went, so the later switch-off does not apply
        // them a second time.
        assertEquals(0.25, game.client.field_1690.method_42454().method_41753());
    }

    @Test
    void freelookIsThirdPersonWhileOnAndFirstPersonAfter() throws Exception {
        TestGame game = TestGame.start();
        game.enable("Freelook");
        // While Freelook is on the perspective is field_26665, and after it is off it is
        // field_26664.
        assertEquals(class_5498.field_26665, game.client.field_1690.method_31044());
        game.ticks(1);
        module("Freelook").setEnabled(false);
        assertEquals(class_5498.field_26664, game.client.field_1690.method_31044());
    }
}

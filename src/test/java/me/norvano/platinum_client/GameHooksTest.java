/*
 * Calls the methods the game hooks use: swing duration, skin choice, luminance, camera look and
 * scroll speed. The modules are first set up through the GUI, keys and settings a user would
 * touch. Each check compares a hook's result with the module off and on. Off, the hooks hand back
 * the game's own value. Freecam and Freelook keep a yaw and pitch of their own, and the tests
 * check that the player's rotation stays unchanged.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.feature.FreecamController;
import me.norvano.platinum_client.client.feature.FreelookController;
import me.norvano.platinum_client.client.feature.FullbrightController;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.SkinChangerModule;
import me.norvano.platinum_client.client.module.SwingSpeedModule;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import net.minecraft.class_1944;
import net.minecraft.class_2960;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_8685;

/** The rules the game hooks (mixins) call, reached from the start as a user would. */
class GameHooksTest {
    @Test
    void swingSpeedDividesTheSwingDurationWithAOneTickFloor() throws Exception {
        TestGame game = TestGame.start();
        SwingSpeedModule swing = (SwingSpeedModule) module("SwingSpeed");
        NumberSetting speed = swing.numberSetting("Speed");
        speed.setValue(2.0);
        // The module is still off, so the base duration of 6 passes through even at speed 2.
        assertEquals(6, swing.swingDuration(6));

        game.openGui();
        // Clicking the module row with button 0 turns it on. From then on, 6 is divided by the
        // speed: 6 / 2 = 3 and 6 / 0.5 = 12.
        game.clickModule("SwingSpeed", 0);
        assertEquals(3, swing.swingDuration(6));
        speed.setValue(0.5);
        assertEquals(12, swing.swingDuration(6));
        speed.setValue(5.0);
        // 6 / 5 = 1.2 and 2 / 5 = 0.4 both end at 1, the one-tick floor.
        assertEquals(1, swing.swingDuration(6));
        assertEquals(1, swing.swingDuration(2));
    }

    @Test
    void skinChangerDrawsYourPlayerWithTheListedSkinOfTheNamedPlayer() throws Exception {
        TestGame game = TestGame.start();
        // The two skins are distinct objects, so assertSame can tell which one the hook returned.
        class_8685 own = new class_8685(class_2960.method_60655("minecraft", "skins/steve"));
        class_8685 alexSkin = new class_8685(class_2960.method_60655("minecraft", "skins/alex"));
        class_742 alex = new class_742("Alex", 3, 64, 3);
        game.world.addEntity(alex);
        // Lists Alex with alexSkin in the connection's player list; the changer takes the named
        // player's skin from this list.
        game.player.field_3944.addPlayer(new class_640(alex.method_5667(), "Alex", 20, alexSkin));
        SkinChangerModule changer = (SkinChangerModule) module("SkinChanger");

        game.openGui();
        game.clickModule("SkinChanger", 0);
        game.clickModule("SkinChanger", 1);
        // The module is on but Player is still empty, so the passed-in skin comes back.
        assertSame(own, changer.skin(game.player, own));
        int[] row = game.settingPoint("SkinChanger", "Player", 40);
        // The click focuses the Player field. The keys that follow paste the clipboard text and
        // commit it, as the next assertion checks.
        game.client.field_1729.click(row[0], row[1], 0);
        game.client.field_1774.setClipboard("Alex");
        game.client.field_1774.press(86, 2);
        game.client.field_1774.release(86);
        game.key(257);
        assertEquals("Alex", changer.stringSetting("Player").value());
        assertSame(alexSkin, changer.skin(game.player, own));
        // Only the local player is drawn with the changed skin; Alex keeps the skin passed in.
        assertSame(own, changer.skin(alex, own));

        changer.stringSetting("Player").setValue("Nobody");
        // A name not in the list, or the module switched off, gives back the passed-in skin.
        assertSame(own, changer.skin(game.player, own));
        changer.stringSetting("Player").setValue("Alex");
        changer.setEnabled(false);
        assertSame(own, changer.skin(game.player, own));
    }

    @Test
    void fullbrightLuminanceOnlyInLuminanceModeAndForItsLightType() throws Exception {
        TestGame game = TestGame.start();
        Module fullbright = module("Fullbright");
        EnumSetting<FullbrightController.Mode> mode = fullbright.enumSetting("Mode");
        mode.setValue(FullbrightController.Mode.LUMINANCE);
        // The mode is LUMINANCE but the module is off, so the result is 0.
        assertEquals(0, FullbrightController.getLuminance(fullbright, class_1944.field_9282));

        game.enable("Fullbright");
        // Once on, the result is 15 for the selected light type, field_9282 by default, and 0 for
        // the other.
        assertEquals(15, FullbrightController.getLuminance(fullbright, class_1944.field_9282));
        assertEquals(0, FullbrightController.getLuminance(fullbright, class_1944.field_9284));
        fullbright.numberSetting("Minimum Light Level").setValue(7.0);
        fullbright.<class_1944>enumSetting("Light Type").setValue(class_1944.field_9284);
        // With a minimum of 7 and the type set to field_9284, that type gets 7 and field_9282
        // drops to 0.
        assertEquals(7, FullbrightController.getLuminance(fullbright, class_1944.field_9284));
        assertEquals(0, FullbrightController.getLuminance(fullbright, class_1944.field_9282));

        mode.setValue(FullbrightController.Mode.GAMMA);
        // The other modes give 0 even while the module is on.
        assertEquals(0, FullbrightController.getLuminance(fullbright, class_1944.field_9284));
        mode.setValue(FullbrightController.Mode.POTION);
        assertEquals(0, FullbrightController.getLuminance(fullbright, class_1944.field_9284));
    }

    @Test
    void freecamLookUsesLookSensitivityAndClampsPitchAndScrollStepsItsSpeed() throws Exception {
        TestGame game = TestGame.start();
        game.player.setRotation(0, 10);
        // This delta comes before enabling and is ignored: the camera yaw then starts from the
        // player's 0.
        FreecamController.applyLookDelta(40, 0);
        game.enable("Freecam");
        assertTrue(FreecamController.isInInputSettleWindow());
        assertEquals(0f, FreecamController.cameraYaw());

        // Mouse sensitivity 0.5 gives 1.0, and Look Sensitivity 0.5 halved makes 0.25 a unit.
        FreecamController.applyLookDelta(40, -20);
        // 40 * 0.25 adds 10 to yaw 0. Then -20 * 0.25 takes 5 from the starting pitch of 10,
        // leaving 5.
        assertEquals(10f, FreecamController.cameraYaw());
        assertEquals(5f, FreecamController.cameraPitch());
        module("Freecam").numberSetting("Look Sensitivity").setValue(2.0);
        FreecamController.applyLookDelta(200, 400);
        // At this sensitivity a unit is 1.0. Yaw 10 + 200 = 210 wraps to -150, and pitch 5 + 400
        // is clamped to 90.
        assertEquals(-150f, FreecamController.cameraYaw());
        assertEquals(90f, FreecamController.cameraPitch());
        FreecamController.applyLookDelta(0, -1000);
        assertEquals(-90f, FreecamController.cameraPitch());
        // The player's own yaw and pitch stay at 0 and 10.
        assertEquals(0f, game.player.method_36454());
        assertEquals(10f, game.player.method_36455());

        // Steps are 0.5 up to speed 5, 1 up to 10, 2 above; the Speed setting follows.
        NumberSetting speed = module("Freecam").numberSetting("Speed");
        FreecamController.adjustSpeedFromScroll(9);
        // Above 5 a step is 1, so five steps take 5.5 to 10.5. One step above 10 adds 2, giving
        // 12.5. A large negative scroll stops at the floor of 0.1.
        assertEquals(5.5, speed.value(), 1e-9);
        FreecamController.adjustSpeedFromScroll(5);
        assertEquals(10.5, speed.value(), 1e-9);
        FreecamController.adjustSpeedFromScroll(1);
        assertEquals(12.5, speed.value(), 1e-9);
        FreecamController.adjustSpeedFromScroll(-1000);
        assertEquals(0.1, speed.value(), 1e-9);
    }

    @Test
    void freelookTurnsOnlyItsCameraWithPitchClamped() throws Exception {
        TestGame game = TestGame.start();
        game.player.setRotation(30, 20);
        game.enable("Freelook");
        FreelookController.applyLookDelta(400, 100);
        // Freelook starts from the player's 30 and 20. Its yaw is not wrapped, so 30 + 400 = 430,
        // while pitch 20 + 100 is clamped to 90.
        assertEquals(430f, FreelookController.cameraYaw());
        assertEquals(90f, FreelookController.cameraPitch());
        FreelookController.applyLookDelta(0, -500);
        assertEquals(-90f, FreelookController.cameraPitch());
        assertEquals(30f, game.player.method_36454());
        assertEquals(20f, game.player.method_36455());

        assertFalse(FreelookController.shouldSeeThroughWalls());
        module("Freelook").booleanSetting("See Through Walls").setValue(true);
        game.ticks(1);
        // The See Through Walls change is only picked up after a tick.
        assertTrue(FreelookController.shouldSeeThroughWalls());
    }
}

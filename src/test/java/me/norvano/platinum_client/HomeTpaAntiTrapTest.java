/*
 * Checks command-sending modules against the commands recorded by the player's connection.
 * HomeSetter sends a delete at once, sets the home after its delay, reports in chat and turns
 * itself off, even when the world goes. AutoTPA sends to a trimmed player name on the first tick
 * and then waits a random number of ticks between the bounds. AntiTrap removes four entity types
 * when enabled and again on later ticks, and leaves other entities alone.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2661;
import net.minecraft.class_742;

class HomeTpaAntiTrapTest {
    @Test
    void homeSetterDeletesNowSetsAfterTheDelayTellsChatAndSwitchesOff() throws Exception {
        TestGame game = TestGame.start();
        module("HomeSetter").numberSetting("Home Slot").setValue(3.0);
        module("HomeSetter").numberSetting("Delay ms").setValue(100.0);
        game.enable("HomeSetter");
        // Slot 3 with a 100 ms delay: the first tick sends only the delete.
        game.ticks(1);
        assertEquals(List.of("delhome 3"), game.player.field_3944.commands);

        // 150 ms is past the 100 ms delay, so the next tick sends the set.
        Thread.sleep(150);
        game.ticks(1);
        assertEquals(List.of("delhome 3", "sethome 3"), game.player.field_3944.commands);
        assertEquals("§aHome 3 deleted and set successfully!", game.client.field_1705.method_1743().lines.get(0).getString());
        assertFalse(module("HomeSetter").enabled());
    }

    @Test
    void homeSetterWithoutFeedbackIsQuietAndGoesOffWithTheWorld() throws Exception {
        TestGame game = TestGame.start();
        module("HomeSetter").booleanSetting("Chat Feedback").setValue(false);
        module("HomeSetter").numberSetting("Delay ms").setValue(100.0);
        game.enable("HomeSetter");
        Thread.sleep(150);
        game.ticks(1);
        // The default slot is 1, as these commands show.
        assertEquals(List.of("delhome 1", "sethome 1"), game.player.field_3944.commands);
        assertTrue(game.client.field_1705.method_1743().lines.isEmpty());

        game.enable("HomeSetter");
        // A kick during the delay switches the module off, and the set command is never sent.
        game.player.field_3944.method_52781(new class_2661(class_2561.method_43470("Kicked")));
        Thread.sleep(150);
        game.ticks(1);
        assertFalse(module("HomeSetter").enabled());
        assertEquals(List.of("delhome 1", "sethome 1", "delhome 1"), game.player.field_3944.commands);
    }

    /** The ticks, counted from 1, on which AutoTPA sent a command, and the commands. */
    private static List<Integer> sendTicks(TestGame game, int ticks) {
        List<Integer> sent = new ArrayList<>();
        for (int tick = 1; tick <= ticks; tick++) {
            // A tick that grew the command list counts as a sending tick.
            int before = game.player.field_3944.commands.size();
            game.ticks(1);
            if (game.player.field_3944.commands.size() > before) {
                sent.add(tick);
            }
        }
        return sent;
    }

    @Test
    void autoTpaSendsTpaHereAndThenWaitsBetweenMinAndMaxTicks() throws Exception {
        TestGame game = TestGame.start();
        // Leading and trailing spaces are trimmed, so the command reads "tpahere Alex".
        module("AutoTPA").stringSetting("Player").setValue(" Alex ");
        module("AutoTPA").numberSetting("Min Delay").setValue(2.0);
        module("AutoTPA").numberSetting("Max Delay").setValue(4.0);
        game.enable("AutoTPA");
        List<Integer> sent = sendTicks(game, 100);
        assertEquals(1, sent.get(0));
        for (int i = 1; i < sent.size(); i++) {
            // The ticks strictly between two sends; sends at ticks 1 and 4 give 2.
            int waited = sent.get(i) - sent.get(i - 1) - 1;
            assertTrue(waited >= 2 && waited <= 4, sent.toString());
        }
        assertEquals("tpahere Alex", game.player.field_3944.commands.get(0));
        // One entry per sending tick means at most one command per tick.
        assertEquals(sent.size(), game.player.field_3944.commands.size());
    }

    @Test
    void autoTpaModeTpaSwappedBoundsAndABlankNameSendingNothing() throws Exception {
        TestGame game = TestGame.start();
        module("AutoTPA").stringSetting("Player").setValue("Alex");
        // Moving Mode off its default switches the command from tpahere to tpa.
        module("AutoTPA").enumSetting("Mode").next();
        module("AutoTPA").numberSetting("Min Delay").setValue(3.0);
        // Min is above max; the gaps must still fall between 1 and 3.
        module("AutoTPA").numberSetting("Max Delay").setValue(1.0);
        game.enable("AutoTPA");
        List<Integer> sent = sendTicks(game, 60);
        for (int i = 1; i < sent.size(); i++) {
            int waited = sent.get(i) - sent.get(i - 1) - 1;
            assertTrue(waited >= 1 && waited <= 3, sent.toString());
        }
        assertEquals("tpa Alex", game.player.field_3944.commands.get(0));

        module("AutoTPA").setEnabled(false);
        // A name that is only spaces sends nothing over 40 ticks.
        module("AutoTPA").stringSetting("Player").setValue("  ");
        game.player.field_3944.commands.clear();
        game.enable("AutoTPA");
        game.ticks(40);
        assertTrue(game.player.field_3944.commands.isEmpty());
    }

    @Test
    void antiTrapRemovesTheFourTrapKindsOnlyNowAndOnLaterTicks() throws Exception {
        TestGame game = TestGame.start();
        List<class_1297> traps = new ArrayList<>();
        for (class_1299<?> type : List.of(class_1299.field_6131, class_1299.field_6126, class_1299.field_6096, class_1299.field_6058)) {
            traps.add(new class_1297(type, 2, 64, 2));
        }
        class_1297 other = new class_1297(class_1299.OTHER, 3, 64, 3);
        class_742 alex = new class_742("Alex", 4, 64, 4);
        // The first three traps exist before enabling; the fourth is added afterwards.
        traps.subList(0, 3).forEach(game.world::addEntity);
        game.world.addEntity(other);
        game.world.addEntity(alex);

        game.enable("AntiTrap");
        // Enabling removes the existing traps at once.
        assertTrue(traps.subList(0, 3).stream().allMatch(class_1297::method_31481));
        game.world.addEntity(traps.get(3));
        game.ticks(1);
        // The trap added later is removed on the next tick.
        assertTrue(traps.stream().allMatch(class_1297::method_31481));
        // Entities of other types, Alex and the local player are not removed.
        assertFalse(other.method_31481() || alex.method_31481() || game.player.method_31481());
    }
}

/*
 * Runs the combat and utility modules tick by tick on a TestGame and checks what they do. The
 * checks read the selected hotbar index, the interactions, clicks and uses that field_1761
 * records, player swings, and the disconnect reason. Each test enables a module, sets its settings
 * through the overloaded set helpers, and places items with put before calling ticks. Delays count
 * in ticks, so each assertion sits at the exact tick a step should happen.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3965;
import net.minecraft.class_490;
import net.minecraft.class_636;

class CombatUtilityControllersTest {
    private TestGame game;
    private class_1661 inventory;
    private class_636 manager;

    @BeforeEach
    void start() throws Exception {
        game = TestGame.start();
        inventory = game.player.method_31548();
        manager = game.client.field_1761;
    }

    private void put(int slot, class_1792 item) {
        inventory.setStack(slot, new class_1799(item));
    }

    private void set(String module, String setting, double value) {
        module(module).numberSetting(setting).setValue(value);
    }

    private void set(String module, String setting, boolean value) {
        module(module).booleanSetting(setting).setValue(value);
    }

    /**
     * Replaces field_1765 with a class_3965 at pos, which the modules then treat as the block
     * being aimed at.
     */
    private void aimAt(class_2338 pos) {
        game.client.field_1765 = new class_3965(pos);
    }

    private boolean holds(int slot, class_1792 item) {
        return inventory.method_5438(slot).method_31574(item);
    }

    /**
     * Leaves the macro on an anchor block with mouse button 1 held: field_8801 sits in hotbar
     * index 2, field_8288 in index 4, and Totem Slot 5 points the macro at index 4.
     */
    private void anchorMacroSetup() {
        game.enable("AnchorMacro");
        set("AnchorMacro", "Totem Slot", 5);
        put(2, class_1802.field_8801);
        put(4, class_1802.field_8288);
        class_2338 anchor = new class_2338(2, 64, 0);
        game.world.setBlock(anchor, class_2246.field_23152);
        aimAt(anchor);
        game.client.field_1729.press(0, 0, 1);
    }

    @Test
    void anchorMacroChargesSwapsAndExplodesOncePerHoldAfterEachDelay() {
        anchorMacroSetup();
        set("AnchorMacro", "Switch Delay", 1);
        set("AnchorMacro", "Glowstone Delay", 2);
        // Switch Delay 1 gives one idle tick, so index 2 is selected on tick 2; Glowstone Delay 2
        // then leaves ticks 3 and 4 empty before the first interaction on tick 5.
        game.ticks(1);
        assertEquals(0, inventory.method_67532());
        game.ticks(1);
        assertEquals(2, inventory.method_67532());
        game.ticks(2);
        assertTrue(manager.interactions.isEmpty());
        game.ticks(1);
        assertEquals(List.of("field_5808 [2, 64, 0]"), manager.interactions);
        game.ticks(1);
        // Tick 6 moves to index 4, which comes from Totem Slot 5, and tick 7 makes the second
        // interaction; each of the two interactions has a main-hand swing.
        assertEquals(4, inventory.method_67532());
        game.ticks(1);
        assertEquals(2, manager.interactions.size());
        assertEquals(2, game.player.swings.get(class_1268.field_5808));

        // Holding the button does not repeat the sequence; only a release followed by a new press
        // starts it, and 7 ticks are then enough for two more interactions.
        game.ticks(10);
        assertEquals(2, manager.interactions.size());
        game.client.field_1729.release(1);
        game.ticks(1);
        game.client.field_1729.press(0, 0, 1);
        game.ticks(7);
        assertEquals(4, manager.interactions.size());
    }

    @Test
    void anchorMacroNeedsGlowstoneAndAnAnchorAndStartsOverWhenReleased() {
        anchorMacroSetup();
        // Aiming at a block other than the anchor, and later having no stack in index 2, each keep
        // the macro from selecting anything.
        aimAt(new class_2338(0, 63, 0));
        game.ticks(3);
        assertEquals(0, inventory.method_67532());

        aimAt(new class_2338(2, 64, 0));
        inventory.setStack(2, class_1799.EMPTY);
        game.ticks(3);
        assertEquals(0, inventory.method_67532());
        assertTrue(manager.interactions.isEmpty());

        put(2, class_1802.field_8801);
        game.ticks(2);
        assertEquals(1, manager.interactions.size());
        // A release and a new press restart the sequence from selecting index 2, even after the
        // slot was set to 0 by hand.
        game.client.field_1729.release(1);
        game.ticks(1);
        game.client.field_1729.press(0, 0, 1);
        inventory.method_61496(0);
        game.ticks(1);
        assertEquals(2, inventory.method_67532());
        game.ticks(1);
        assertEquals(2, manager.interactions.size());
    }

    @Test
    void autoTotemSwapsAnInventoryTotemIntoTheOffhandAfterItsDelay() {
        game.enable("AutoTotem");
        // With Delay left unchanged, the totem in inventory slot 20 moves on the second tick, and
        // the click records slot 40, the slot that holds the offhand stack.
        put(20, class_1802.field_8288);
        game.ticks(1);
        assertTrue(manager.clicks.isEmpty());
        game.ticks(1);
        assertEquals(List.of("0 20 40 field_7791"), manager.clicks);
        assertTrue(holds(class_1661.OFFHAND, class_1802.field_8288));
        assertTrue(inventory.method_5438(20).isEmpty());
        game.ticks(5);
        assertEquals(1, manager.clicks.size());
    }

    @Test
    void autoTotemDoesNothingWithoutATotemOrUnderAScreenAndSwapsFromTheHotbar() {
        game.enable("AutoTotem");
        set("AutoTotem", "Delay", 0);
        put(class_1661.OFFHAND, class_1802.STICK);
        game.ticks(3);
        put(3, class_1802.field_8288);
        // An open class_490 screen blocks the swap even with Delay 0; method_1507(null) clears the
        // screen and the next tick swaps.
        game.client.method_1507(new class_490(game.player));
        game.ticks(3);
        assertTrue(manager.clicks.isEmpty());

        game.client.method_1507(null);
        game.ticks(1);
        // Hotbar index 3 appears in the click as slot 39, which is 36 + 3, and the stick that was
        // in the offhand ends up in that index.
        assertEquals(List.of("0 39 40 field_7791"), manager.clicks);
        assertTrue(holds(3, class_1802.STICK));
    }

    @Test
    void autoInvTotemFillsOffhandThenHotbarOneMovePerDelayInThePlayersScreen() {
        game.enable("AutoInvTotem");
        set("AutoInvTotem", "Delay", 2);
        set("AutoInvTotem", "Totem Slot", 3);
        set("AutoInvTotem", "Auto Switch", true);
        put(10, class_1802.field_8288);
        put(11, class_1802.field_8288);
        game.ticks(4);
        assertTrue(manager.clicks.isEmpty());

        class_490 screen = new class_490(game.player);
        game.client.method_1507(screen);
        // Delay 2 means two idle ticks and a move on the third, so the offhand fill comes on the
        // third tick after the screen opens and the hotbar fill three ticks after that.
        game.ticks(2);
        assertTrue(manager.clicks.isEmpty());
        game.ticks(1);
        assertEquals(List.of("0 10 40 field_7791"), manager.clicks);
        assertEquals(0, inventory.method_67532());
        game.ticks(2);
        assertEquals(1, manager.clicks.size());
        game.ticks(1);
        // Totem Slot 3 targets hotbar index 2, and Auto Switch selects that index once the move is
        // done.
        assertEquals("0 11 2 field_7791", manager.clicks.get(1));
        assertTrue(holds(2, class_1802.field_8288));
        assertEquals(2, inventory.method_67532());
        game.ticks(20);
        assertEquals(2, manager.clicks.size());
        assertSame(screen, game.client.field_1755);
    }

    @Test
    void autoInvTotemReplacesAHeldItemOnlyWithForceTotemAndSkipsTheHotbarWhenOff() {
        game.enable("AutoInvTotem");
        set("AutoInvTotem", "Hotbar", false);
        put(class_1661.OFFHAND, class_1802.STICK);
        put(12, class_1802.field_8288);
        put(13, class_1802.field_8288);
        game.client.method_1507(new class_490(game.player));
        // An item already held in the offhand stays until Force Totem is on; the stick is then
        // swapped into slot 12, and with Hotbar off, index 0 stays empty even though slot 13 still
        // holds a totem.
        game.ticks(3);
        assertTrue(manager.clicks.isEmpty());

        set("AutoInvTotem", "Force Totem", true);
        game.ticks(3);
        assertEquals(List.of("0 12 40 field_7791"), manager.clicks);
        assertTrue(holds(12, class_1802.STICK));
        assertTrue(inventory.method_5438(0).isEmpty());
    }

    @Test
    void autoInvTotemAutoOpenClosesOnlyTheScreenItOpened() {
        game.enable("AutoInvTotem");
        set("AutoInvTotem", "Hotbar", false);
        set("AutoInvTotem", "Auto Open", true);
        set("AutoInvTotem", "Stay Open For", 2);
        put(15, class_1802.field_8288);
        put(16, class_1802.field_8288);
        // Auto Open opens a class_490 screen itself and fills the offhand on the first tick, keeps
        // the screen for the two Stay Open For ticks, and closes it on the fourth.
        game.ticks(1);
        assertTrue(game.client.field_1755 instanceof class_490);
        assertTrue(holds(class_1661.OFFHAND, class_1802.field_8288));
        game.ticks(2);
        assertTrue(game.client.field_1755 instanceof class_490);
        game.ticks(1);
        assertNull(game.client.field_1755);

        inventory.setStack(class_1661.OFFHAND, class_1799.EMPTY);
        class_490 own = new class_490(game.player);
        game.client.method_1507(own);
        game.ticks(10);
        assertEquals(2, manager.clicks.size());
        assertSame(own, game.client.field_1755);
    }

    @Test
    void autoLogDisconnectsOnceAtTwoHeartsAndSwitchesItselfOff() {
        game.enable("AutoLog");
        // A health of 4.5 does not trigger it; 4.0 does, and the disconnect reason carries that
        // value.
        game.player.setHealth(4.5F);
        game.ticks(3);
        assertNull(game.player.field_3944.disconnectReason);

        game.player.setHealth(4.0F);
        game.ticks(1);
        assertEquals("AutoLog | 4.0", game.player.field_3944.disconnectReason);
        assertFalse(module("AutoLog").enabled());
        game.ticks(1);
        assertNull(game.client.field_1724);
    }

    @Test
    void autoToolSelectsTheFastestStackWhileAttackingAndKeepsTheSlotOtherwise() {
        game.enable("AutoTool");
        put(0, class_1802.STICK);
        put(1, class_1802.field_8647);
        put(2, class_1802.field_8377);
        put(3, class_1802.field_8403);
        aimAt(new class_2338(0, 63, 0));
        // While field_1886 is unset, aiming at a block does not change the selected index.
        game.ticks(2);
        assertEquals(0, inventory.method_67532());

        game.client.field_1690.field_1886.method_23481(true);
        game.ticks(1);
        assertEquals(2, inventory.method_67532());

        inventory.method_61496(3);
        game.world.setBlock(new class_2338(1, 63, 0), class_2246.DIRT);
        aimAt(new class_2338(1, 63, 0));
        game.ticks(2);
        assertEquals(3, inventory.method_67532());
    }

    @Test
    void keyPearlSelectsThrowsAfterDelayAndSwitchesBackOncePerPress() {
        game.enable("KeyPearl");
        set("KeyPearl", "Delay", 2);
        set("KeyPearl", "Switch Delay", 1);
        put(5, class_1802.field_8634);
        // With Delay 2 and Switch Delay 1, index 5 is selected on tick 1, ticks 2 and 3 are idle,
        // the throw comes on tick 4, index 5 is kept on tick 5, and index 0 returns on tick 6.
        game.client.field_1774.press(71);
        game.ticks(1);
        assertEquals(5, inventory.method_67532());
        game.ticks(2);
        assertTrue(manager.uses.isEmpty());
        game.ticks(1);
        assertEquals(List.of("field_5808 1 minecraft:ender_pearl"), manager.uses);
        game.ticks(1);
        assertEquals(5, inventory.method_67532());
        game.ticks(1);
        assertEquals(0, inventory.method_67532());
        game.ticks(10);
        assertEquals(1, manager.uses.size());

        // Keeping key 71 down does not throw again; a release followed by a new press does.
        game.client.field_1774.release(71);
        game.ticks(1);
        game.client.field_1774.press(71);
        game.ticks(6);
        assertEquals(2, manager.uses.size());
    }

    @Test
    void keyPearlWithoutAPearlDoesNothingAndStaysWithSwitchBackOff() {
        game.enable("KeyPearl");
        set("KeyPearl", "Switch Back", false);
        game.client.field_1774.press(71);
        // A pearl that appears while the key is already held is not used; the next press throws
        // it, and with Switch Back off, index 7 stays selected.
        game.ticks(3);
        put(7, class_1802.field_8634);
        game.ticks(3);
        assertTrue(manager.uses.isEmpty());
        assertEquals(0, inventory.method_67532());

        game.client.field_1774.release(71);
        game.ticks(1);
        game.client.field_1774.press(71);
        game.ticks(5);
        assertEquals(1, manager.uses.size());
        assertEquals(7, inventory.method_67532());
    }
}

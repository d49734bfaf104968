/*
 * Checks AutoCrystal, DoubleAnchor and FastPlace by ticking a TestGame and reading several
 * results: the interactions and attacks that field_1761 records, player swings, the selected
 * hotbar index and the item use cooldown. The helper setups put the needed items into hotbar slots
 * and aim field_1765 at a block. steps records one slot/interaction-count string per tick, so a
 * whole sequence is compared in one assertion. cooldownHolding measures how much of the cooldown
 * FastPlace leaves after one tick.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1511;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_437;

class CrystalAnchorFastPlaceTest {
    private static final class_2338 BASE = new class_2338(2, 63, 0);

    /**
     * field_8301 in hotbar index 0 and mouse button 1 held are the conditions the AutoCrystal
     * tests start from.
     */
    private static TestGame crystalInHandRightMouseHeld() throws Exception {
        TestGame game = TestGame.start();
        game.player.method_31548().setStack(0, new class_1799(class_1802.field_8301));
        game.client.field_1729.press(400, 200, 1);
        return game;
    }

    @Test
    void autoCrystalPlacesOnObsidianAndBreaksCrystalsEachAfterItsScaledDelay() throws Exception {
        TestGame game = crystalInHandRightMouseHeld();
        game.world.setBlock(BASE, class_2246.field_10540);
        game.client.field_1765 = new class_3965(BASE);
        module("AutoCrystal").numberSetting("Place Delay").setValue(4.0);
        module("AutoCrystal").numberSetting("Break Delay").setValue(3.0);
        module("AutoCrystal").numberSetting("Crystal Speed").setValue(2.0);
        game.enable("AutoCrystal");
        // Crystal Speed 2 halves Place Delay 4 to one placement every 2 ticks, so 6 ticks give 3
        // placements.
        game.ticks(6);
        assertEquals(List.of("field_5808 [2, 63, 0]", "field_5808 [2, 63, 0]", "field_5808 [2, 63, 0]"), game.client.field_1761.interactions);

        class_1511 crystal = new class_1511(2.5, 64, 0.5);
        game.world.addEntity(crystal);
        game.client.field_1765 = new class_3966(crystal);
        // Break Delay 3 at speed 2 gives two attacks in these 4 ticks, and the 3 placements plus 2
        // attacks account for the 5 swings.
        game.ticks(4);
        assertEquals(List.of(crystal, crystal), game.client.field_1761.attacks);
        assertEquals(5, game.player.swings.values().stream().mapToInt(Integer::intValue).sum());
    }

    @Test
    void autoCrystalNeedsObsidianOrBedrockRoomAboveRightMouseACrystalAndNoScreen() throws Exception {
        TestGame game = crystalInHandRightMouseHeld();
        game.enable("AutoCrystal");
        List<String> placed = game.client.field_1761.interactions;
        game.client.field_1765 = new class_3965(BASE);
        game.ticks(1); // stone
        // field_9987 lets one placement through where stone gave none; a block above, an entity
        // above, or aiming at an entity each stop any further placement.
        game.world.setBlock(BASE, class_2246.field_9987);
        game.ticks(1);
        assertEquals(1, placed.size());
        game.world.setBlock(BASE.method_10084(), class_2246.STONE);
        game.ticks(1); // a block above
        game.world.setBlock(BASE.method_10084(), class_2246.field_10124);
        game.world.addEntity(new class_1297(class_1299.OTHER, 2.5, 65, 0.5));
        game.ticks(1); // an entity above
        game.client.field_1765 = new class_3966(game.player);
        game.ticks(1);
        assertEquals(1, placed.size());
        assertTrue(game.client.field_1761.attacks.isEmpty());

        game.client.field_1765 = new class_3965(new class_2338(-2, 63, 0));
        game.world.setBlock(new class_2338(-2, 63, 0), class_2246.field_10540);
        // An open screen, a stick in hand and a released button each block placing on the new
        // target; pressing the button again then places.
        game.client.method_1507(new class_437(class_2561.method_43470("Chat")) { });
        game.ticks(1);
        game.client.method_1507(null);
        game.player.method_31548().setStack(0, new class_1799(class_1802.STICK));
        game.ticks(1);
        game.player.method_31548().setStack(0, new class_1799(class_1802.field_8301));
        game.client.field_1729.release(1);
        game.ticks(1);
        assertEquals(1, placed.size());
        game.client.field_1729.press(400, 200, 1);
        game.ticks(1);
        assertEquals(2, placed.size());
    }

    /**
     * Index 4 starts selected, so the slot changes each step makes show up in the recorded
     * strings.
     */
    private static TestGame anchorsGlowstoneAndTarget() throws Exception {
        TestGame game = TestGame.start();
        class_1661 inventory = game.player.method_31548();
        inventory.setStack(0, new class_1799(class_1802.field_23141, 8));
        inventory.setStack(1, new class_1799(class_1802.field_8801, 8));
        inventory.method_61496(4);
        game.client.field_1765 = new class_3965(new class_2338(1, 63, 0));
        return game;
    }

    /** After each tick: the selected hotbar slot and the block interactions so far. */
    private static List<String> steps(TestGame game, int ticks) {
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            game.ticks(1);
            steps.add(game.player.method_31548().method_67532() + "/" + game.client.field_1761.interactions.size());
        }
        return steps;
    }

    @Test
    void doubleAnchorRunsItsStepsInOrderOnceTheKeyStartsIt() throws Exception {
        TestGame game = anchorsGlowstoneAndTarget();
        module("DoubleAnchor").numberSetting("Totem Slot").setValue(9.0);
        game.enable("DoubleAnchor");
        game.client.field_1774.press(71);
        // One tick with key 71 down only selects index 0; the sequence then carries on with the
        // key released.
        assertEquals(List.of("0/0"), steps(game, 1));
        game.client.field_1774.release(71);
        // Read as slot/count: the anchor is placed, then index 1 is selected with one interaction,
        // then index 0 with two interactions in one tick, then index 1 with one more, then index 8
        // from Totem Slot 9 with a last interaction, 6 in all and none after.
        assertEquals(List.of("0/1", "1/1", "1/2", "0/2", "0/4", "1/4", "1/5", "8/5", "8/6", "8/6", "8/6", "8/6"),
            steps(game, 12));
    }

    @Test
    void doubleAnchorWaitsForKeyGlowstoneAndABlockAndHonoursTheSwitchDelay() throws Exception {
        TestGame game = anchorsGlowstoneAndTarget();
        module("DoubleAnchor").numberSetting("Switch Delay").setValue(2.0);
        game.enable("DoubleAnchor");
        // Without key 71 nothing happens; with it pressed, an empty index 1 or an aim at (1, 64,
        // 0) still keeps the sequence from starting.
        assertEquals(List.of("4/0", "4/0"), steps(game, 2));
        game.client.field_1774.press(71);
        game.player.method_31548().setStack(1, class_1799.EMPTY);
        assertEquals(List.of("4/0"), steps(game, 1));
        game.player.method_31548().setStack(1, new class_1799(class_1802.field_8801));
        game.client.field_1765 = new class_3965(new class_2338(1, 64, 0));
        assertEquals(List.of("4/0"), steps(game, 1));
        game.client.field_1765 = new class_3965(new class_2338(1, 63, 0));
        // Switch Delay 2 shows as two idle ticks before index 0 is selected and two more before
        // the anchor is placed on the sixth tick.
        assertEquals(List.of("4/0", "4/0", "0/0", "0/0", "0/0", "0/1"), steps(game, 6));

        // Losing the block mid-sequence starts the next one over, with the anchor and not glowstone.
        game.client.field_1765 = new class_3965(new class_2338(1, 64, 0));
        steps(game, 1);
        game.client.field_1765 = new class_3965(new class_2338(1, 63, 0));
        // Key 71 is still held here, so no new press is needed for the sequence to start again.
        assertEquals(List.of("0/1", "0/1", "0/1", "0/1", "0/1", "0/2"), steps(game, 6));
    }

    @Test
    void fastPlaceLetsAHeldUseKeyPlaceEveryDelayTicks() throws Exception {
        TestGame game = TestGame.start();
        game.player.method_31548().setStack(0, new class_1799(class_1802.field_8106, 64));
        game.client.field_1765 = new class_3965(new class_2338(0, 63, 0));
        game.client.field_1690.field_1904.method_23481(true);
        // Without FastPlace, 8 held ticks give 2 placements; with it on at its defaults, the next
        // 8 ticks give 8, one per tick, bringing the count to 10.
        game.ticks(8);
        assertEquals(2, game.client.field_1761.interactions.size());
        game.enable("FastPlace");
        game.ticks(8);
        assertEquals(10, game.client.field_1761.interactions.size());
        module("FastPlace").numberSetting("Delay").setValue(2.0);
        // Delay 2 gives 6 placements in 12 ticks and Delay 3 gives 4, one placement every Delay
        // ticks.
        game.ticks(12);
        assertEquals(16, game.client.field_1761.interactions.size());
        module("FastPlace").numberSetting("Delay").setValue(3.0);
        game.ticks(12);
        assertEquals(20, game.client.field_1761.interactions.size());
    }

    /** The item use cooldown after one tick of the use key held with these items in hand. */
    private static int cooldownHolding(TestGame game, class_1792 main, class_1792 offhand) {
        game.player.method_31548().setStack(0, new class_1799(main));
        game.player.method_31548().setStack(40, new class_1799(offhand));
        // The cooldown is reset first, so the value read after the tick comes only from that
        // tick's use; slot 40 holds the offhand stack.
        game.client.platinum$setItemUseCooldown(0);
        game.ticks(1);
        return game.client.platinum$getItemUseCooldown();
    }

    @Test
    void fastPlaceFollowsOnlyXpBlocksItemsAndDelayAndLeavesFoodAnchorsGlowstoneAndBowsAlone() throws Exception {
        TestGame game = TestGame.start();
        game.client.field_1690.field_1904.method_23481(true);
        game.enable("FastPlace");
        class_1792 air = class_1802.field_8162;
        class_1792 chest = class_1802.field_8106;
        // A result of 4 means FastPlace left the cooldown alone and 0 means it cleared it; a
        // vetoed item in either hand keeps the 4.
        assertEquals(0, cooldownHolding(game, class_1802.STICK, air));
        for (class_1792 vetoed : List.of(class_1802.BREAD, class_1802.field_23141, class_1802.field_8801, class_1802.BOW)) {
            assertEquals(4, cooldownHolding(game, vetoed, air), vetoed.toString());
            assertEquals(4, cooldownHolding(game, chest, vetoed), vetoed.toString());
        }

        // With Blocks off, a block in the offhand is enough to keep the 4, while a stick with an
        // empty offhand still gets 0 until Items is off as well.
        module("FastPlace").booleanSetting("Blocks").setValue(false);
        assertEquals(4, cooldownHolding(game, class_1802.STICK, chest));
        assertEquals(0, cooldownHolding(game, class_1802.STICK, air));
        module("FastPlace").booleanSetting("Items").setValue(false);
        assertEquals(4, cooldownHolding(game, class_1802.STICK, air));

        // With Only XP on, field_8287 in the offhand gives 0, while the chest alone gives 4.
        module("FastPlace").booleanSetting("Only XP").setValue(true);
        assertEquals(0, cooldownHolding(game, chest, class_1802.field_8287));
        assertEquals(4, cooldownHolding(game, chest, air));

        module("FastPlace").numberSetting("Delay").setValue(3.0);
        // Delay 3 sets the cooldown to 3, but Delay 5 leaves it at 4 rather than 5.
        assertEquals(3, cooldownHolding(game, class_1802.field_8287, air));
        module("FastPlace").numberSetting("Delay").setValue(5.0);
        assertEquals(4, cooldownHolding(game, class_1802.field_8287, air));
    }
}

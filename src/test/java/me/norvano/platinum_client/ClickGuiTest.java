/*
 * Drives the click GUI through a TestGame's mouse and key input, then reads the resulting module
 * and setting state back through TestGame.module. Each test starts from a new game with the GUI
 * already open. clickModule and settingPoint supply screen points for module rows and setting
 * rows, and click feeds such a point to the mouse.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.StandInGame;
import me.norvano.platinum_client.client.config.ClientConfig;
import me.norvano.platinum_client.client.ui.click.ClickGuiScreen;
import net.minecraft.class_312;

class ClickGuiTest {
    private TestGame game;
    private class_312 mouse;

    /**
     * Runs before every test, so each test starts from a new game with the click GUI showing and
     * the game's field_1729 kept as the mouse.
     */
    @BeforeEach
    void openGui() throws Exception {
        game = TestGame.start();
        mouse = game.client.field_1729;
        game.openGui();
        assertInstanceOf(ClickGuiScreen.class, game.client.field_1755);
    }

    /**
     * point is an x, y pair as returned by settingPoint or moduleRow; button 0 and button 1 act
     * differently on the same row, as the tests below show.
     */
    private void click(int[] point, int button) {
        mouse.click(point[0], point[1], button);
    }

    @Test
    void leftClickTogglesRightClickExpandsAndCloseSavesAndSwitchesPlatinumPlusOff() {
        // Button 0 on a module row switches the module on, and button 1 expands it to show its
        // settings.
        game.clickModule("Fullbright", 0);
        assertTrue(module("Fullbright").enabled());
        game.clickModule("HUD", 1);
        assertTrue(module("HUD").expanded());
        // Platinum+ reads as enabled while the GUI is open; closing with key 256 switches it off
        // and writes the config file.
        assertTrue(module("Platinum+").enabled());

        game.key(256);
        assertNull(game.client.field_1755);
        assertFalse(module("Platinum+").enabled());
        assertTrue(Files.exists(ClientConfig.file()));
    }

    @Test
    void booleanClickSliderDragAndTypedNumbers() {
        game.clickModule("HUD", 1);
        click(game.settingPoint("HUD", "Rainbow", 40), 0);
        assertTrue(module("HUD").booleanSetting("Rainbow").value());

        // The track runs 88 wide from 4 in; x 67 on screen is 55.8 in the panel at scale 1.2: t 0.498.
        int[] start = game.settingPoint("HUD", "Red", 10);
        // The press is at column 10 and the release at column 48, so the 127 asserted below comes
        // from where the drag ends, as worked out above, and not from where it began.
        mouse.press(start[0], start[1], 0);
        mouse.moveTo(game.settingPoint("HUD", "Red", 48)[0], start[1]);
        mouse.release(0);
        assertEquals(127.0, module("HUD").numberSetting("Red").value());

        // Button 1 on a number row opens typed entry instead of moving the slider; the five 259
        // presses come before the digits 52 and 50, and 257 commits them as 42.
        click(game.settingPoint("HUD", "Green", 40), 1);
        game.key(259);
        game.key(259);
        game.key(259);
        game.key(259);
        game.key(259);
        game.key(52);
        game.key(50);
        game.key(257);
        assertEquals(42.0, module("HUD").numberSetting("Green").value());

        click(game.settingPoint("HUD", "Blue", 40), 1);
        game.key(49);
        // Key 256 during typed entry ends the entry without closing the click GUI, which is still
        // the current screen afterwards.
        game.key(256);
        assertEquals(255.0, module("HUD").numberSetting("Blue").value());
        assertInstanceOf(ClickGuiScreen.class, game.client.field_1755);
    }

    @Test
    void stringTypingWithPasteAndEnumSteppingBothWays() {
        game.clickModule("AutoTPA", 1);
        // The pasted text holds a newline, yet the value ends up as Notch!, so the line break is
        // dropped on paste and key 49 with modifier 1 adds the last character.
        click(game.settingPoint("AutoTPA", "Player", 40), 0);
        for (int i = 0; i < 12; i++) {
            game.key(259);
        }
        game.client.field_1774.setClipboard("No\ntch");
        game.client.field_1774.press(86, 2);
        game.client.field_1774.release(86);
        game.client.field_1774.press(49, 1);
        game.client.field_1774.release(49);
        game.key(257);
        assertEquals("Notch!", module("AutoTPA").stringSetting("Player").value());

        // On the Mode row, button 0 at x 80 steps forward and at x 10 steps back, so the side of
        // the row that is clicked picks the direction.
        click(game.settingPoint("AutoTPA", "Mode", 80), 0);
        assertEquals("TPA", module("AutoTPA").enumSetting("Mode").displayValue());
        click(game.settingPoint("AutoTPA", "Mode", 80), 0);
        assertEquals("TPAHERE", module("AutoTPA").enumSetting("Mode").displayValue());
        click(game.settingPoint("AutoTPA", "Mode", 10), 0);
        assertEquals("TPA", module("AutoTPA").enumSetting("Mode").displayValue());
    }

    @Test
    void bindListeningSetsAndDeleteClears() {
        game.clickModule("KeyPearl", 1);
        int[] row = game.settingPoint("KeyPearl", "Activate Key", 40);
        click(row, 0);
        game.key(82);
        assertEquals(82, module("KeyPearl").bindSetting("Activate Key").value());
        click(row, 0);
        game.key(261);
        assertEquals(-1, module("KeyPearl").bindSetting("Activate Key").value());

        int[] keybind = StandInGame.moduleRow("KeyPearl");
        // 14 below the module's own row is the control for the module's key, which is separate
        // from the Activate Key setting; the same array serves both clicks.
        keybind[1] += 14;
        click(keybind, 0);
        game.key(75);
        assertEquals(75, module("KeyPearl").key());
        click(keybind, 0);
        game.key(261);
        assertEquals(-1, module("KeyPearl").key());
    }
}

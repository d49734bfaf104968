/*
 * Checks the screen that the Config module opens. Save writes the current settings, Load reads
 * them back into a new ClientConfig, and Close dismisses the screen. Load with no saved file
 * reports that and leaves both the settings and the config object alone. The buttons are clicked
 * at fixed window points.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.config.ClientConfig;
import me.norvano.platinum_client.client.module.Category;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import me.norvano.platinum_client.client.ui.click.ConfigScreen;

class ConfigScreenTest {
    // ConfigScreen's buttons in the 854x480 window: a 180x90 panel centred at x 337, y 195, three
    // 52-wide buttons from x 345 every 56, at y 265.
    private static final int BUTTON_Y = 270;
    /**
     * Each x falls inside one of the buttons described above: 360 lies in 345 to 397, 420 in 401
     * to 453, and 480 in 457 to 509, while y 270 is 5 below the y 265 given there.
     */
    private static final int SAVE = 360;
    private static final int LOAD = 420;
    private static final int CLOSE = 480;

    @Test
    void configModuleOpensTheScreenSaveAndLoadWorkAndSaveOutlastsARestart() throws Exception {
        TestGame game = TestGame.start();
        game.openGui();
        game.clickModule("Config", 0);
        assertInstanceOf(ConfigScreen.class, game.client.field_1755);
        // Clicking the Config module opens the screen but leaves the module itself switched off.
        assertFalse(module("Config").enabled());

        // Changed after the click GUI's own last save, so only Save can write it.
        NumberSetting delay = module("AutoTPA").numberSetting("Min Delay");
        delay.setValue(20.0);
        game.client.field_1729.click(SAVE, BUTTON_Y, 0);
        assertTrue(game.frame().contains("SAVED"));

        ClientConfig before = Platinum_clientClient.CONFIG;
        delay.setValue(30.0);
        game.client.field_1729.click(LOAD, BUTTON_Y, 0);
        assertEquals(20.0, delay.value());
        assertTrue(game.frame().contains("LOADED"));
        // Load replaces Platinum_clientClient.CONFIG with a new object, yet the panel layout comes
        // back with the same x as on a fresh start.
        assertNotSame(before, Platinum_clientClient.CONFIG);
        assertEquals(8 + 102 * Category.MISC.ordinal(), Platinum_clientClient.CONFIG.panels().get(Category.MISC).x);

        game.client.field_1729.click(CLOSE, BUTTON_Y, 0);
        assertNull(game.client.field_1755);
        // The restart reads the file that Save wrote, so the 20.0 set after the GUI's own save
        // survives.
        game.restart();
        assertEquals(20.0, module("AutoTPA").numberSetting("Min Delay").value());
    }

    @Test
    void loadWithoutASavedFileSaysSoAndChangesNothing() throws Exception {
        // Opened by its key, without the click GUI (which saves on every click), so no file exists.
        TestGame game = TestGame.start();
        // Binding key 67 to Config opens the screen through a game tick, with no click GUI
        // involved.
        module("Config").setKey(67);
        game.client.field_1774.press(67);
        game.ticks(1);
        assertInstanceOf(ConfigScreen.class, game.client.field_1755);

        ClientConfig before = Platinum_clientClient.CONFIG;
        module("AutoTPA").numberSetting("Min Delay").setValue(20.0);
        game.client.field_1729.click(LOAD, BUTTON_Y, 0);
        assertTrue(game.frame().contains("NO SAVED CONFIG"));
        assertEquals(20.0, module("AutoTPA").numberSetting("Min Delay").value());
        assertSame(before, Platinum_clientClient.CONFIG);

        game.key(256);
        assertNull(game.client.field_1755);
    }
}

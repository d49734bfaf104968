/*
 * Checks that the module and setting state saved when the click GUI closes comes back on a
 * restart, and that a file which cannot be parsed leaves every default in place. TestGame.restart
 * starts a new game that reads the file the previous game wrote.
 */
package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.config.ClientConfig;
import me.norvano.platinum_client.client.module.Category;

class ClientConfigTest {
    @Test
    void savedStateComesBackOnAFreshStart() throws Exception {
        TestGame game = TestGame.start();
        game.openGui();
        game.clickModule("Fullbright", 0);
        game.clickModule("AutoTPA", 1);
        // These settings are changed directly, not through the GUI, yet the close with key 256
        // below still saves them.
        module("AutoTPA").numberSetting("Min Delay").setValue(20.0);
        module("AutoTPA").enumSetting("Mode").next();
        module("AutoTPA").stringSetting("Player").setValue("Alex");
        module("NameProtect").setKey(78);
        game.key(256);

        TestGame fresh = game.restart();
        assertTrue(module("Fullbright").enabled());
        assertTrue(module("AutoTPA").expanded());
        assertEquals(20.0, module("AutoTPA").numberSetting("Min Delay").value());
        assertEquals("TPA", module("AutoTPA").enumSetting("Mode").displayValue());
        assertEquals("Alex", module("AutoTPA").stringSetting("Player").value());
        assertEquals(78, module("NameProtect").key());
        assertFalse(module("Platinum+").enabled());
        // Panels are laid out 102 apart starting from x 8, one per category ordinal; ordinal 2,
        // for example, would give 8 + 204 = 212.
        assertEquals(8 + 102 * Category.MISC.ordinal(), Platinum_clientClient.CONFIG.panels().get(Category.MISC).x);
        fresh.openGui();
        assertTrue(fresh.client.field_1755 != null);
    }

    @Test
    void corruptFileLeavesTheDefaults() throws Exception {
        TestGame game = TestGame.start();
        Files.createDirectories(ClientConfig.file().getParent());
        // The JSON stops in the middle of a value, so loading it on restart fails and the defaults
        // checked below stay in place.
        Files.writeString(ClientConfig.file(), "{\"modules\": {\"Fullbright\": {\"enabled\": tr");
        game.restart();
        assertFalse(module("Fullbright").enabled());
        assertEquals(10.0, module("AutoTPA").numberSetting("Min Delay").value());
        assertEquals(344, module("Platinum+").key());
        assertTrue(Platinum_clientClient.CONFIG.panels().isEmpty());
    }
}

package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.feature.NameProtectController;
import me.norvano.platinum_client.client.module.Module;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_5251;
import net.minecraft.class_5481;
import net.minecraft.class_5498;
import net.minecraft.class_640;
import net.minecraft.class_8646;
import net.minecraft.class_9014;
import net.minecraft.class_9015;
import net.minecraft.class_9020;

class NameProtectFakeStatsTest {
    @Test
    void nameProtectReplacesTheRealNameInStringsTextsAndTheThirdPersonNametag() throws Exception {
        TestGame game = TestGame.start();
        class_2561 chat = class_2561.method_43470("<Steve> hi").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF0000)));
        assertEquals("Steve joined", NameProtectController.protect("Steve joined"));
        assertSame(chat, NameProtectController.protect(chat));

        game.enable("NameProtect");
        module("NameProtect").stringSetting("Fake Name").setValue("&cGhost&r");
        assertEquals("§cGhost§r joined, §cGhost§r!", NameProtectController.protect("Steve joined, Steve!"));
        class_2561 text = NameProtectController.protect(chat);
        assertEquals("<§cGhost§r> hi", text.getString());
        assertEquals(chat.method_10866(), text.method_10866());
        class_5481 ordered = NameProtectController.protect(chat.method_30937());
        assertEquals("<§cGhost§r> hi", NameProtectController.toPlainString(ordered));

        game.frame();
        assertTrue(game.client.field_1772.worldTexts.isEmpty());
        game.client.field_1690.method_31043(class_5498.field_26665);
        game.frame();
        assertEquals(List.of("§cGhost§r"), game.client.field_1772.worldTexts);
    }

    @Test
    void fakeNameFallsBackWhenBlankKeepsStrayAmpersandsAndMatchesCaseSensitively() throws Exception {
        TestGame game = TestGame.start();
        game.enable("NameProtect");
        module("NameProtect").stringSetting("Fake Name").setValue("  ");
        assertEquals("Player steve", NameProtectController.protect("Steve steve"));
        module("NameProtect").stringSetting("Fake Name").setValue("A&z&");
        assertEquals("A&z&", NameProtectController.protect("Steve"));
        class_2561 plain = class_2561.method_43470("nobody here");
        assertSame(plain, NameProtectController.protect(plain));
    }

    private static class_266 serverObjective(class_269 scoreboard) {
        class_266 objective = scoreboard.method_1168("server", class_274.field_1468, class_2561.method_43470("SERVER"),
            class_274.class_275.field_1472, true, class_9020.field_47557);
        scoreboard.method_1158(class_8646.field_45157, objective);
        scoreboard.method_1180(class_9015.method_55422("Money: 12"), objective).method_55410(2);
        return objective;
    }

    /** The sidebar's lines, highest score first: each score's display text, or else its holder. */
    private static List<String> sidebar(class_269 scoreboard) {
        class_266 shown = scoreboard.method_1189(class_8646.field_45157);
        List<class_9015> holders = new ArrayList<>(scoreboard.method_1178());
        holders.removeIf(holder -> !scoreboard.method_1166(holder).containsKey(shown));
        holders.sort((a, b) -> scoreboard.method_1166(b).get(shown).score() - scoreboard.method_1166(a).get(shown).score());
        List<String> lines = new ArrayList<>();
        for (class_9015 holder : holders) {
            class_9014 score = scoreboard.method_1166(holder).get(shown);
            lines.add(score.displayText() == null ? holder.method_5820() : score.displayText().getString());
        }
        return lines;
    }

    @Test
    void fakeStatsShowsItsLinesWithTheScrapedKeyAllAndOffRestoresTheServersSidebar() throws Exception {
        TestGame game = TestGame.start();
        class_269 scoreboard = game.world.method_8428();
        class_266 server = serverObjective(scoreboard);
        scoreboard.method_1180(class_9015.method_55422("Keyall: 17h 46m"), server).method_55410(1);
        module("FakeStats").stringSetting("Kills").setValue("77");
        game.player.field_3944.addPlayer(new class_640(game.player.method_5667(), "Steve", 42));

        game.enable("FakeStats");
        game.ticks(1);
        Thread.sleep(300);
        game.ticks(1);
        assertEquals("   Donut SMP   ", scoreboard.method_1189(class_8646.field_45157).displayName().getString());
        assertEquals(List.of(" ", "$ Money 6b", "★ Shards 2.3K", "🗡 Kills 77", "☠ Deaths 421", "⌛ Keyall 17h 46m",
            "⌚ Playtime 22d 9h", "🪓 Team Platinum", " ", "Platinum (42ms)"), sidebar(scoreboard));

        module("FakeStats").setEnabled(false);
        assertSame(server, scoreboard.method_1189(class_8646.field_45157));
        assertEquals(List.of("Money: 12", "Keyall: 17h 46m"), sidebar(scoreboard));
        assertNull(scoreboard.method_1170("platinum_fake_stats"));

        // A server with only a below-name objective gets an empty sidebar back.
        game = TestGame.start();
        scoreboard = game.world.method_8428();
        class_266 health = scoreboard.method_1168("health", class_274.field_1468, class_2561.method_43470("HP"),
            class_274.class_275.field_1472, true, class_9020.field_47557);
        scoreboard.method_1158(class_8646.BELOW_NAME, health);
        game.enable("FakeStats");
        module("FakeStats").setEnabled(false);
        assertNull(scoreboard.method_1189(class_8646.field_45157));
        assertSame(health, scoreboard.method_1189(class_8646.BELOW_NAME));
    }

    @Test
    void fakeStatsShowsTheServersMoneyAndKeyAllOnlyWhileTheirTogglesAreOnAndCanHideTheRegion() throws Exception {
        TestGame game = TestGame.start();
        class_269 scoreboard = game.world.method_8428();
        class_266 server = serverObjective(scoreboard);
        scoreboard.method_1180(class_9015.method_55422("Keyall: 17h 46m"), server).method_55410(1);
        Module fake = module("FakeStats");
        fake.booleanSetting("Show Real Money").setValue(true);
        fake.booleanSetting("Show Real KeyAll").setValue(false);
        fake.booleanSetting("Hide the region").setValue(true);
        game.enable("FakeStats");
        game.ticks(1);
        Thread.sleep(300);
        game.ticks(1);
        List<String> lines = sidebar(scoreboard);
        assertEquals(List.of("$ Money 12", "⌛ Keyall 67m 67s", " "), List.of(lines.get(1), lines.get(5), lines.get(lines.size() - 1)));

        fake.booleanSetting("Show Real Money").setValue(false);
        fake.booleanSetting("Show Real KeyAll").setValue(true);
        fake.booleanSetting("Hide the region").setValue(false);
        Thread.sleep(300);
        game.ticks(1);
        lines = sidebar(scoreboard);
        assertEquals(List.of("$ Money 6b", "⌛ Keyall 17h 46m", "Platinum (0ms)"), List.of(lines.get(1), lines.get(5), lines.get(lines.size() - 1)));
    }

    @Test
    void fakeStatsUpdatesAtMostEvery250MsAndScrapesAtMostEverySecond() throws Exception {
        TestGame game = TestGame.start();
        class_269 scoreboard = game.world.method_8428();
        class_266 server = serverObjective(scoreboard);
        game.enable("FakeStats");
        game.ticks(1);
        scoreboard.method_1180(class_9015.method_55422("KeyAll > 5m 1s"), server).method_55410(1);
        module("FakeStats").stringSetting("Kills").setValue("9");
        game.ticks(1);
        assertEquals("🗡 Kills 503", sidebar(scoreboard).get(3));

        Thread.sleep(300);
        game.ticks(1);
        assertEquals("🗡 Kills 9", sidebar(scoreboard).get(3));
        assertEquals("⌛ Keyall 67m 67s", sidebar(scoreboard).get(5));

        Thread.sleep(800);
        game.ticks(1);
        assertEquals("⌛ Keyall 5m 1s", sidebar(scoreboard).get(5));
    }
}

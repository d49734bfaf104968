package me.norvano.platinum_client.client.feature;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.StringSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5481;
import net.minecraft.class_640;
import net.minecraft.class_8646;
import net.minecraft.class_9014;
import net.minecraft.class_9015;
import net.minecraft.class_9020;

@Environment(EnvType.CLIENT)
public final class FakeStatsController {
	private static final String OBJECTIVE_NAME = "platinum_fake_stats";

	private static class_266 customObjective = null;
	private static class_266 originalObjective = null;
	private static boolean active = false;
	private static String realKeyAll = "";
	private static String realMoney = "";
	private static long lastUpdateTime = 0L;
	private static long lastScrapeTime = 0L;

	private FakeStatsController() {
	}

	public static void enable(class_310 client) {
		active = true;
		realKeyAll = "";
		realMoney = "";
		lastUpdateTime = 0L;
		lastScrapeTime = 0L;

		findOriginalObjective(client);

		update(client);
	}

	public static void disable(class_310 client) {
		active = false;

		restoreOriginal(client);
	}

	public static void tick(class_310 client) {
		if (!active || client == null || client.field_1687 == null || client.field_1724 == null) return;

		// Scrape server stats at regular intervals
		scrapeServerStats(client);

		update(client);
	}

	public static String apply(String input) {
		return input;
	}

	public static class_2561 apply(class_2561 input) {
		return input;
	}

	public static class_5481 apply(class_5481 input) {
		return input;
	}

	private static void update(class_310 client) {
		if (client.field_1687 == null) return;

		long now = System.currentTimeMillis();
		if (now - lastUpdateTime < 250L) return;
		lastUpdateTime = now;

		class_269 scoreboard = client.field_1687.method_8428();

		String title = setting("Title", "Donut SMP");
		String paddedTitle = "   " + title + "   ";

		// Ensure the custom objective exists
		ensureObjective(scoreboard);
		if (customObjective == null) return;

		// Update the title display name
		customObjective.method_1121(gradientText(paddedTitle, 0x7CF9, 0xC6F9));

		// Build lines
		List<class_2561> lines = buildLines(client);

		// Recreate and update objective
		scoreboard.method_1194(customObjective);
		customObjective = scoreboard.method_1168(OBJECTIVE_NAME, class_274.field_1468,
				gradientText(paddedTitle, 0x7CF9, 0xC6F9), class_274.class_275.field_1472,
				true, class_9020.field_47557);

		// Force SIDEBAR to render the custom objective
		scoreboard.method_1158(class_8646.field_45157, customObjective);

		for (int i = 0; i < lines.size(); i++) {
			class_9015 holder = class_9015.method_55422("§" + i + "§r");
			class_9014 score = scoreboard.method_1180(holder, customObjective);
			score.method_55410(lines.size() - i);
			score.method_55411(lines.get(i));
			score.method_55412(class_9020.field_47557);
		}
	}

	private static void ensureObjective(class_269 scoreboard) {
		if (customObjective != null && scoreboard.method_1170(OBJECTIVE_NAME) != null) {
			return;
		}

		class_266 existing = scoreboard.method_1170(OBJECTIVE_NAME);
		if (existing != null) {
			scoreboard.method_1194(existing);
		}

		String title = setting("Title", "Donut SMP");
		String paddedTitle = "   " + title + "   ";
		customObjective = scoreboard.method_1168(OBJECTIVE_NAME, class_274.field_1468,
				gradientText(paddedTitle, 0x7CF9, 0xC6F9), class_274.class_275.field_1472,
				true, class_9020.field_47557);

		scoreboard.method_1158(class_8646.field_45157, customObjective);
	}

	private static void findOriginalObjective(class_310 client) {
		if (client == null || client.field_1687 == null) return;

		class_269 scoreboard = client.field_1687.method_8428();

		class_266 display = scoreboard.method_1189(class_8646.field_45157);
		if (display != null && !OBJECTIVE_NAME.equals(display.method_1113())) {
			originalObjective = display;
			return;
		}

		// If we already have a valid stored objective, keep it
		if (originalObjective != null && scoreboard.method_1151().contains(originalObjective)) {
			return;
		}

		// Fallback: find a non-custom objective that no display slot shows, as the one ours covers
		originalObjective = scoreboard.method_1151().stream()
				.filter(obj -> !OBJECTIVE_NAME.equals(obj.method_1113()))
				.filter(obj -> Arrays.stream(class_8646.values()).noneMatch(slot -> scoreboard.method_1189(slot) == obj))
				.findFirst()
				.orElse(null);
	}

	private static void scrapeServerStats(class_310 client) {
		if (client.field_1687 == null) return;

		long now = System.currentTimeMillis();
		if (now - lastScrapeTime < 1000L) return;
		lastScrapeTime = now;

		findOriginalObjective(client);
		if (originalObjective == null) return;

		class_269 scoreboard = client.field_1687.method_8428();

		// Scan ONLY the server's original objective (not our custom one)
		for (class_9015 entry : scoreboard.method_1178()) {
			if (!scoreboard.method_1166(entry).containsKey(originalObjective)) {
				continue;
			}

			String name = entry.method_5820();
			String lower = name.toLowerCase();

			if (lower.contains("keyall") || lower.contains("key all")) {
				// Extract just the time part (e.g. "17h 46m" from "Keyall: 17h 46m")
				String extracted = name.replaceAll("(?i).*(key\\s*all)\\s*[:>]?\\s*", "").trim();
				if (!extracted.isEmpty()) {
					realKeyAll = extracted;
				}
			} else if (lower.contains("money")) {
				String extracted = name.replaceAll("(?i).*money\\s*[:>]?\\s*", "").trim();
				if (!extracted.isEmpty()) {
					realMoney = extracted;
				}
			}
		}
	}

	private static void restoreOriginal(class_310 client) {
		if (client == null || client.field_1687 == null) return;

		class_269 scoreboard = client.field_1687.method_8428();

		// Remove the custom objective
		if (customObjective != null) {
			scoreboard.method_1194(customObjective);
			customObjective = null;
		} else {
			class_266 existing = scoreboard.method_1170(OBJECTIVE_NAME);
			if (existing != null) {
				scoreboard.method_1194(existing);
			}
		}

		// Restore the original SIDEBAR display slot
		if (originalObjective != null) {
			scoreboard.method_1158(class_8646.field_45157, originalObjective);
			originalObjective = null;
		}
	}

	private static List<class_2561> buildLines(
			class_310 client
	) {
		List<class_2561> lines = new ArrayList<>();

		lines.add(class_2561.method_43470(" "));
		String money = setting("Show Real Money", false) && !realMoney.isEmpty()
				? realMoney
				: setting("Money", "999m");
		lines.add(statLine("$ ", 0xFC00, "Money ", money, 0xFC00));
		lines.add(statLine("★ ", 0xA300B9, "Shards ", setting("Shards", "999m"), 0xA300B9));
		lines.add(statLine("🗡 ", 0xFC0000, "Kills ", setting("Kills", "999m"), 0xFC0000));
		lines.add(statLine("☠ ", 0xF97C03, "Deaths ", setting("Deaths", "0"), 0xF97C03));

		// Use real KeyAll if shown and scraped, otherwise fall back to config
		String keyAll = setting("Show Real KeyAll", true) && !realKeyAll.isEmpty()
				? realKeyAll
				: setting("Key All", "99d");
		lines.add(statLine("⌛ ", 0xA4FC, "Keyall ", keyAll, 0xA4FC));
		lines.add(statLine("⌚ ", 0xFCDB00, "Playtime ", setting("Playtime", "999d"), 0xFCDB00));
		lines.add(statLine("🪓 ", 0xA4FC, "Team ", setting("Team", "PlatinumClient"), 0xA4FC));

		lines.add(class_2561.method_43470(" "));
		if (setting("Hide the region", false)) return lines;
		lines.add(class_2561.method_43470("")
				.method_10852(class_2561.method_43470(setting("Region", "Platinum") + " (")
						.method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xA8A8A8))))
				.method_10852(class_2561.method_43470(currentPing(client))
						.method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xA4FC))))
				.method_10852(class_2561.method_43470(")")
						.method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xA8A8A8)))));

		return lines;
	}

	private static class_2561 statLine(
			String icon,
			int iconColor,
			String label,
			String value,
			int valueColor
	) {
		return class_2561.method_43470("")
				.method_10852(class_2561.method_43470(icon)
						.method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(iconColor))))
				.method_10852(class_2561.method_43470(label)
						.method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFFFF))))
				.method_10852(class_2561.method_43470(value)
						.method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(valueColor))));
	}

	private static String currentPing(class_310 client) {
		if (client.method_1562() == null || client.field_1724 == null) {
			return "0ms";
		}
		class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
		return entry == null ? "0ms" : entry.method_2959() + "ms";
	}

	private static String setting(String key, String fallback) {
		Module module = Platinum_clientClient.MODULES.named("FakeStats");
		if (module == null) return fallback;
		StringSetting setting = module.stringSetting(key);
		if (setting == null || setting.value() == null || setting.value().isBlank()) return fallback;
		return setting.value();
	}

	private static boolean setting(String key, boolean fallback) {
		Module module = Platinum_clientClient.MODULES.named("FakeStats");
		if (module == null) return fallback;
		BooleanSetting setting = module.booleanSetting(key);
		if (setting == null || setting.value() == null) return fallback;
		return setting.value();
	}

	private static class_2561 gradientText(String text, int startRgb, int endRgb) {
		if (text == null || text.isEmpty()) return class_2561.method_43470("");
		Color start = new Color(startRgb);
		Color end = new Color(endRgb);
		class_5250 out = class_2561.method_43470("");
		int len = text.length();
		for (int i = 0; i < len; i++) {
			float t = len <= 1 ? 0f : i / (float) (len - 1);
			int r = (int) (start.getRed() + (end.getRed() - start.getRed()) * t);
			int g = (int) (start.getGreen() + (end.getGreen() - start.getGreen()) * t);
			int b = (int) (start.getBlue() + (end.getBlue() - start.getBlue()) * t);
			int rgb = (r << 16) | (g << 8) | b;
			out.method_10852(class_2561.method_43470(String.valueOf(text.charAt(i)))
					.method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(rgb)).method_10982(true)));
		}
		return out;
	}
}

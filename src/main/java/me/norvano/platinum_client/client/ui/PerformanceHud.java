/*
 * Draws a three-line panel near the bottom-left corner naming the heaviest enabled module from
 * PerformanceTracker. It draws only while the module named Performance exists and is enabled, and
 * only while the client's field_1690.field_1842 flag is false. The panel width comes from
 * PlatinumHud.styledWidth of the widest line plus padding. Each line is drawn uppercase in the
 * platinum_client ui font, with a darker offset copy behind it.
 */
package me.norvano.platinum_client.client.ui;

import java.util.Locale;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.perf.PerformanceTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class PerformanceHud {
	private static final class_11719.class_11721 UI_FONT = new class_11719.class_11721(
		class_2960.method_60655("platinum_client", "ui")
	);
	private static final class_2583 UI_STYLE = class_2583.field_24360.method_27704(UI_FONT);

	private PerformanceHud() {
	}

	public static void render(class_332 context) {
		class_310 client = class_310.method_1551();
		if (client.field_1690.field_1842) {
			return;
		}

		me.norvano.platinum_client.client.module.Module module = Platinum_clientClient.MODULES.named("Performance");
		if (module == null || !module.enabled()) {
			return;
		}

		PerformanceTracker.Snapshot heaviest = PerformanceTracker.heaviestEnabledModule();
		String title = "Performance Monitor";
		String line1 = "Module: " + heaviest.moduleName();
		String line2 = String.format(Locale.ROOT, "Load: %.2f ms", heaviest.averageMs());
		
		// The 12 pixels cover the 6-pixel text inset on the left and the same again on the right.
		int width = Math.max(PlatinumHud.styledWidth(client, title), Math.max(PlatinumHud.styledWidth(client, line1), PlatinumHud.styledWidth(client, line2))) + 12;
		int height = 36;
		int x = 6;
		// Keeps a 6-pixel gap below the panel, matching the 6-pixel x inset.
		int y = client.method_22683().method_4502() - height - 6;

		PlatinumHud.fillRoundedRect(context, x, y, width, height, 8, 0xD0101521);
		// One-pixel accent strip on the left edge, inset 2 pixels at the top and bottom.
		context.method_25294(x, y + 2, x + 1, y + height - 2, 0xFF3FA9FF);

		drawStyledText(context, client, title, x + 6, y + 4, 0xFF3FA9FF);
		drawStyledText(context, client, line1, x + 6, y + 16, 0xFFEAF6FF);
		drawStyledText(context, client, line2, x + 6, y + 25, 0xFFB9D8F0);
	}

	private static void drawStyledText(class_332 context, class_310 client, String text, int x, int y, int color) {
		String upper = text.toUpperCase(java.util.Locale.ROOT);
		class_2561 styled = class_2561.method_43470(upper).method_10862(UI_STYLE);
		
		// Keeps alpha and divides each colour channel by three: 0xFF3FA9FF becomes 0xFF153855.
		int shadow = (color & 0xFF000000) | 
					 (((color >> 16) & 0xFF) / 3 << 16) | 
					 (((color >> 8) & 0xFF) / 3 << 8) | 
					 ((color & 0xFF) / 3);
		
		// Both shadow copies are drawn before the main text, so the main text ends up on top.
		context.method_51439(client.field_1772, styled, x + 1, y, shadow, false);
		context.method_51439(client.field_1772, styled, x, y + 1, shadow, false);
		context.method_51439(client.field_1772, styled, x, y, color, false);
	}
}

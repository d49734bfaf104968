/*
 * Draws the client's HUD overlay each time render is called: it reads the HUD module's settings,
 * scales the matrix stack, then draws a watermark, an FPS/ping/server line, a clock, coordinates,
 * a compass and a list of enabled modules. Each element is upper-cased text in the UI font over a
 * rounded background box. Positions come from HudLayout, and a negative coordinate makes some
 * elements fall back to a computed spot. Compass circles are built from per-row half-widths cached
 * in a shared static map keyed by radius. Text colors come from pickColor, either fixed RGB
 * settings or a time-based rainbow shifted per row.
 */
package me.norvano.platinum_client.client.ui;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;

@Environment(EnvType.CLIENT)
public final class PlatinumHud {
    /**
     * Shared formatter for the clock; it formats in the JVM's default time zone.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
    private static final class_11719.class_11721 UI_FONT = new class_11719.class_11721(class_2960.method_60655("platinum_client", "ui"));
    /**
     * styledWidth and drawStyledText both apply this style, so measured widths match what is
     * drawn.
     */
    private static final class_2583 UI_STYLE = class_2583.field_24360.method_27704(UI_FONT);
    /**
     * Maps a radius to its circleProfile array. Entries are never removed, so each distinct radius
     * is computed once and then reused.
     */
    private static final Map<Integer, int[]> CIRCLE_DX_CACHE = new HashMap<>();

    private PlatinumHud() {
    }

    public static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        // This returns before pushMatrix. Every path past pushMatrix must reach popMatrix at the end,
        // or the matrix stack stays unbalanced.
        if (client.field_1690.field_1842) {
            return;
        }

        // Looked up by name on every frame; a missing or disabled HUD module draws nothing at all.
        Module hud = Platinum_clientClient.MODULES.named("HUD");
        if (hud == null || !hud.enabled()) {
            return;
        }

        // Each missing setting falls back to its default, so a HUD module without a Rainbow
        // setting still renders, with rainbow off.
        boolean showWatermark = enabled(hud.booleanSetting("Watermark"), true);
        boolean showInfo = enabled(hud.booleanSetting("Info"), true);
        boolean showModules = enabled(hud.booleanSetting("Modules"), true);
        boolean showTime = enabled(hud.booleanSetting("Time"), true);
        boolean showCoords = enabled(hud.booleanSetting("Coordinates"), true);
        boolean showCompass = enabled(hud.booleanSetting("Compass"), true);
        boolean rainbow = enabled(hud.booleanSetting("Rainbow"), false);
        double hudScale = value(hud.numberSetting("HUD Scale"), 1.0);
        double compassScale = value(hud.numberSetting("Compass Scale"), 1.0);
        double rainbowSpeed = value(hud.numberSetting("Rainbow Speed"), 2.0);

        // HUD Scale is clamped to 0.3..4.0: a value of 5.0 becomes 4.0 and 0.1 becomes 0.3.
        float scale = (float) Math.max(0.3, Math.min(4.0, hudScale));
        context.method_51448().pushMatrix();
        context.method_51448().scale(scale, scale);

        // Width and height are in scaled units so layout math matches the scaled drawing; a
        // 1920-wide window at scale 2 gives width 960.
        int width = (int) Math.floor(client.method_22683().method_4486() / scale);
        int height = (int) Math.floor(client.method_22683().method_4502() / scale);
        // Opacity 0.80 gives 204. Values outside 0..1 give an alpha outside 0..255, which rgba
        // clamps.
        int opacity = (int) (value(hud.numberSetting("Opacity"), 0.80) * 255.0);
        int bg = rgba(16, 21, 33, opacity);

        if (showWatermark) {
            String text = "PLATINUM CLIENT";
            int tw = client.field_1772.method_27525(class_2561.method_43470(text).method_10862(UI_STYLE));
            int ex = HudLayout.getX(HudLayout.Element.WATERMARK);
            int ey = HudLayout.getY(HudLayout.Element.WATERMARK);
            // Every box is the text width plus 4 units of padding on each side and 14 high, with
            // the text drawn 3 units down.
            fillRoundedRect(context, ex, ey, tw + 8, 14, 6, bg);
            drawStyledText(context, client, text, ex + 4, ey + 3, pickColor(hud, 0, rainbow, rainbowSpeed));
        }

        if (showInfo && client.field_1724 != null) {
            String info = "FPS: " + client.method_47599()
                    + " | " + pingText(client)
                    + " | " + serverText(client);
            int tw = styledWidth(client, info);
            int ex = HudLayout.getX(HudLayout.Element.INFO);
            int ey = HudLayout.getY(HudLayout.Element.INFO);
            fillRoundedRect(context, ex, ey, tw + 8, 14, 6, bg);
            drawStyledText(context, client, info, ex + 4, ey + 3, pickColor(hud, 0, rainbow, rainbowSpeed));
        }

        if (showTime) {
            String text = TIME_FORMAT.format(new Date());
            int tw = styledWidth(client, text);
            int ex = HudLayout.getX(HudLayout.Element.TIME);
            // A negative stored X centres the clock: text width 40 on width 960 gives 480 - 20 - 4
            // = 456, the left edge of the 48-wide box.
            if (ex < 0) ex = width / 2 - tw / 2 - 4;
            int ey = HudLayout.getY(HudLayout.Element.TIME);
            fillRoundedRect(context, ex, ey, tw + 8, 14, 6, bg);
            drawStyledText(context, client, text, ex + 4, ey + 3, pickColor(hud, 10, rainbow, rainbowSpeed));
        }

        if (showCoords && client.field_1724 != null) {
            // Locale.ROOT keeps a dot as the decimal separator whatever the system locale.
            String coords = String.format(Locale.ROOT, "X: %.1f | Y: %.1f | Z: %.1f",
                    client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
            int tw = styledWidth(client, coords);
            int ex = HudLayout.getX(HudLayout.Element.COORDS);
            int ey = HudLayout.getY(HudLayout.Element.COORDS);
            // A negative stored Y puts the box 19 units above the bottom, leaving a 5-unit margin
            // below its 14-unit height.
            if (ey < 0) ey = height - 19;
            fillRoundedRect(context, ex, ey, tw + 8, 14, 6, bg);
            drawStyledText(context, client, coords, ex + 4, ey + 3, pickColor(hud, 5, rainbow, rainbowSpeed));
        }

        if (showCompass && client.field_1724 != null) {
            int ex = HudLayout.getX(HudLayout.Element.COMPASS);
            int ey = HudLayout.getY(HudLayout.Element.COMPASS);
            // Compass Scale is applied inside the already scaled matrix, so HUD Scale multiplies
            // it too.
            drawCompass(context, client, ex, ey, bg, compassScale);
        }

        if (showModules) {
            List<Module> enabledModules = sortedModules(hud, client);
            int baseX = HudLayout.getX(HudLayout.Element.MODULES);
            int y = HudLayout.getY(HudLayout.Element.MODULES);
            int i = 0;
            for (Module module : enabledModules) {
                // The HUD module itself is skipped, and i counts only drawn rows, so rainbow
                // offsets stay contiguous.
                if (module == hud) continue;
                String name = module.displayName();
                int tw = styledWidth(client, name);
                // A negative baseX right-aligns each row 5 units from the screen edge; otherwise
                // left becomes right - tw - 8 = baseX, so rows are left-aligned at baseX.
                int right = baseX < 0 ? width - 5 : baseX + tw + 8;
                int left = right - tw - 8;
                fillRoundedRect(context, left, y, tw + 8, 14, 6, bg);
                drawStyledText(context, client, name, left + 4, y + 3, pickColor(hud, i, rainbow, rainbowSpeed));
                // Rows sit 15 apart, leaving a 1-unit gap between the 14-high boxes.
                y += 15;
                i++;
            }
        }

        context.method_51448().popMatrix();
    }

    private static void drawCompass(class_332 context, class_310 client, int centerX, int centerY, int bg, double scale) {
        // Radius is 40 times the compass scale clamped to 0.5..3.0, so 20 to 120; a scale of 1.5
        // gives 60.
        int radius = (int) Math.round(40 * Math.max(0.5, Math.min(3.0, scale)));
        // The compass always uses the fixed RGB settings, even when rainbow is on.
        int mainColor = pickColor(Platinum_clientClient.MODULES.named("HUD"), 0, false, 0.0);

        drawAntiAliasedCircle(context, centerX, centerY, radius, rgba(16, 21, 33, 160));
        // Both rings keep the main color's RGB; the inner ring, 10 units in, uses a lower alpha
        // than the outer one.
        drawCircleStroke(context, centerX, centerY, radius, (0x78000000 | (mainColor & 0x00FFFFFF)), 1);
        drawCircleStroke(context, centerX, centerY, radius - 10, (0x2d000000 | (mainColor & 0x00FFFFFF)), 1);

        context.method_25294(centerX - 1, centerY - 1, centerX + 1, centerY + 1, mainColor);

        float yaw = client.field_1724.method_36454();
        drawCompassLabel(context, client, "N", yaw, 0.0, centerX, centerY, radius, mainColor);
        drawCompassLabel(context, client, "E", yaw, 90.0, centerX, centerY, radius, mainColor);
        drawCompassLabel(context, client, "S", yaw, 180.0, centerX, centerY, radius, mainColor);
        drawCompassLabel(context, client, "W", yaw, 270.0, centerX, centerY, radius, mainColor);
    }

    /**
     * Fills one horizontal run per row from the cached profile, then adds two fade pixels beyond
     * each end of each run, at 55% and 25% of the fill alpha.
     */
    private static void drawAntiAliasedCircle(class_332 context, int cx, int cy, int r, int color) {
        int alpha = (color >>> 24) & 0xFF;
        int red = (color >>> 16) & 0xFF;
        int green = (color >>> 8) & 0xFF;
        int blue = color & 0xFF;

        int[] profile = circleProfile(r);

        for (int dy = -r; dy <= r; dy++) {
            int dx = profile[dy + r];
            // A run covers cx - dx through cx + dx inclusive, hence the +1 on the right bound.
            context.method_25294(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }

        for (int dy = -r; dy <= r; dy++) {
            int dx = profile[dy + r];
            // With the fill alpha of 160 used by the compass, e1 gets alpha 88 and e2 gets 40.
            int e1 = ((int)(alpha * 0.55f)) << 24 | red << 16 | green << 8 | blue;
            int e2 = ((int)(alpha * 0.25f)) << 24 | red << 16 | green << 8 | blue;
            context.method_25294(cx + dx + 1, cy + dy, cx + dx + 2, cy + dy + 1, e1);
            context.method_25294(cx - dx - 1, cy + dy, cx - dx, cy + dy + 1, e1);
            context.method_25294(cx + dx + 2, cy + dy, cx + dx + 3, cy + dy + 1, e2);
            context.method_25294(cx - dx - 2, cy + dy, cx - dx - 1, cy + dy + 1, e2);
        }
    }

    /**
     * For each row, fills from the outer edge to just outside the inner circle on both sides,
     * leaving the inner chord empty.
     */
    private static void drawCircleStroke(class_332 context, int cx, int cy, int r, int color, int thickness) {
        int outer = r;
        int inner = Math.max(0, r - thickness);
        int[] outerProfile = circleProfile(outer);
        int[] innerProfile = circleProfile(inner);
        for (int dy = -outer; dy <= outer; dy++) {
            int outDx = outerProfile[dy + outer];
            // Rows above or below the inner circle have no hole; -1 makes the left and right runs
            // meet in the centre column, so the whole outer chord is filled.
            int inDx = Math.abs(dy) <= inner ? innerProfile[dy + inner] : -1;
            context.method_25294(cx - outDx, cy + dy, cx - Math.max(inDx, -1), cy + dy + 1, color);
            context.method_25294(cx + Math.max(inDx, -1) + 1, cy + dy, cx + outDx + 1, cy + dy + 1, color);
        }
    }

    /**
     * Returns, for each dy from -r to r, the half-width floor(sqrt(r² - dy²)); r = 3 gives [0, 2,
     * 2, 3, 2, 2, 0]. The array is shared through the cache, so callers only read it.
     */
    private static int[] circleProfile(int r) {
        return CIRCLE_DX_CACHE.computeIfAbsent(r, radius -> {
            int[] dx = new int[radius * 2 + 1];
            int rr = radius * radius;
            for (int dy = -radius; dy <= radius; dy++) {
                dx[dy + radius] = (int) Math.floor(Math.sqrt(Math.max(0, rr - (dy * dy))));
            }
            return dx;
        });
    }

    private static void drawCompassLabel(class_332 context, class_310 client, String label, float yaw, double angle, int cx, int cy, int radius, int color) {
        // Labels sit 5 units inside the rim. Yaw 0 faces south, so with yaw 180 (north), angle 0
        // gives sin 0 and cos 1, placing N straight above the centre. With yaw 90, N moves to the right.
        double radians = Math.toRadians(angle - yaw + 180.0);
        // Y subtracts the cosine because screen y grows downward.
        int x = cx + (int) Math.round(Math.sin(radians) * (radius - 5));
        int y = cy - (int) Math.round(Math.cos(radians) * (radius - 5));
        // The label is shifted left by half its styled width and up 4 units around the computed
        // point.
        drawStyledText(context, client, label, x - styledWidth(client, label) / 2, y - 4, color);
    }

    /** The width of text as drawStyledText draws it: upper-cased, in the UI font. */
    static int styledWidth(class_310 client, String text) {
        return client.field_1772.method_27525(class_2561.method_43470(text.toUpperCase(Locale.ROOT)).method_10862(UI_STYLE));
    }

    private static void drawStyledText(class_332 context, class_310 client, String text, int x, int y, int color) {
        String upper = text.toUpperCase(Locale.ROOT);
        class_2561 styled = class_2561.method_43470(upper).method_10862(UI_STYLE);
        // The shadow keeps the alpha and divides each channel by 3: 0xFF3FA9FF becomes 0xFF153855.
        int shadow = (color & 0xFF000000) | (((color >> 16) & 0xFF) / 3) << 16 | (((color >> 8) & 0xFF) / 3) << 8 | ((color & 0xFF) / 3);
        // The two shadow copies, offset right and down, are drawn first so the main text lands on
        // top of them.
        context.method_51439(client.field_1772, styled, x + 1, y, shadow, false);
        context.method_51439(client.field_1772, styled, x, y + 1, shadow, false);
        context.method_51439(client.field_1772, styled, x, y, color, false);
    }

    /**
     * LENGTH puts the widest styled name first and measures widths inside the comparator on each
     * comparison; ALPHABETICAL uses String ordering of display names, which is case-sensitive;
     * CATEGORY orders by category, then by name. An enabled HUD module is included here and
     * skipped by render.
     */
    private static List<Module> sortedModules(Module hud, class_310 client) {
        EnumSetting<ModuleListSorting> sortSetting = hud.enumSetting("Sort Mode");
        ModuleListSorting mode =
                sortSetting != null ? sortSetting.value() : ModuleListSorting.LENGTH;
        return switch (mode) {
            case LENGTH -> Platinum_clientClient.MODULES.enabled()
                    .sorted((a, b) -> Integer.compare(
                            styledWidth(client, b.displayName()),
                            styledWidth(client, a.displayName())))
                    .toList();
            case ALPHABETICAL -> Platinum_clientClient.MODULES.enabled()
                    .sorted(Comparator.comparing(Module::displayName))
                    .toList();
            case CATEGORY -> Platinum_clientClient.MODULES.enabled()
                    .sorted(Comparator.comparing(Module::category)
                            .thenComparing(Module::displayName))
                    .toList();
        };
    }

    private static int pickColor(Module hud, int index, boolean rainbow, double speed) {
        if (!rainbow) {
            // The cast truncates fractions, so 63.9 becomes 63; the defaults give 0xFF3FA9FF.
            int r = (int) value(hud.numberSetting("Red"), 63.0);
            int g = (int) value(hud.numberSetting("Green"), 169.0);
            int b = (int) value(hud.numberSetting("Blue"), 255.0);
            return rgba(r, g, b, 255);
        }
        // The hue advances by speed cycles per second plus 0.08 per row index; at speed 2 it
        // cycles every half second, and row 1 sits 0.08 ahead of row 0.
        double hue = ((System.currentTimeMillis() / 1000.0) * speed + (index * 0.08)) % 1.0;
        return 0xFF000000 | Color.HSBtoRGB((float) hue, 0.65f, 1.0f);
    }

    private static String pingText(class_310 client) {
        // Without a player or without client.method_1562() there is no entry to look up.
        if (client.field_1724 == null || client.method_1562() == null) {
            return "Ping: N/A";
        }
        class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
        // An absent list entry for the player's method_5667 value also gives N/A.
        return "Ping: " + (entry != null ? entry.method_2959() + "ms" : "N/A");
    }

    private static String serverText(class_310 client) {
        // A null method_1558() is shown as Singleplayer; otherwise its field_3761 text is shown.
        return client.method_1558() == null ? "Singleplayer" : client.method_1558().field_3761;
    }

    private static boolean enabled(BooleanSetting s, boolean fallback) {
        return s != null ? s.value() : fallback;
    }

    private static double value(NumberSetting s, double fallback) {
        return s != null ? s.value() : fallback;
    }

    private static int rgba(int r, int g, int b, int a) {
        // Packs ARGB and clamps only the alpha: 300 becomes 255 and -5 becomes 0.
        return (Math.max(0, Math.min(255, a)) << 24) | (r << 16) | (g << 8) | b;
    }

    public static void fillRoundedRect(class_332 context, int x, int y, int width, int height, int radius, int color) {
        // The corner radius is clamped to half the smaller side: a 14-high box with radius 6 keeps
        // 6, while a width or height under 2 gives 0.
        int r = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        if (r == 0) {
            context.method_25294(x, y, x + width, y + height, color);
            return;
        }

        // Two overlapping cross-shaped rectangles cover everything except the four r-by-r corner
        // squares, which the loop fills pixel by pixel.
        context.method_25294(x + r, y, x + width - r, y + height, color);
        context.method_25294(x, y + r, x + width, y + height - r, color);

        int rr = r * r;
        for (int cy = 0; cy < r; cy++) {
            for (int cx = 0; cx < r; cx++) {
                int dx = r - 1 - cx;
                int dy = r - 1 - cy;
                // A corner pixel is drawn if it lies within r of the square's inner corner: with r
                // = 6, pixel (0, 0) gives 25 + 25 = 50 > 36 and stays empty, while (0, 2) gives 25
                // + 9 = 34 and is filled.
                if (dx * dx + dy * dy <= rr) {
                    context.method_25294(x + cx, y + cy, x + cx + 1, y + cy + 1, color);
                    context.method_25294(x + width - 1 - cx, y + cy, x + width - cx, y + cy + 1, color);
                    context.method_25294(x + cx, y + height - 1 - cy, x + cx + 1, y + height - cy, color);
                    context.method_25294(x + width - 1 - cx, y + height - 1 - cy, x + width - cx, y + height - cy, color);
                }
            }
        }
    }

    /**
     * Read from the HUD module's Sort Mode setting to choose the branch in sortedModules.
     */
    @Environment(EnvType.CLIENT)
    public enum ModuleListSorting {
        LENGTH,
        ALPHABETICAL,
        CATEGORY
    }
}

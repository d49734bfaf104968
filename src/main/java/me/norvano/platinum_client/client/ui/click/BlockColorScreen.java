package me.norvano.platinum_client.client.ui.click;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.norvano.platinum_client.client.module.setting.StringSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11719;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Edits one id's colour in a colours setting of "id=RRGGBB" entries joined by ';'. Only Save
 * writes the setting; Cancel and Escape return to the parent without a change.
 */
@Environment(EnvType.CLIENT)
public final class BlockColorScreen extends class_437 {
    private static final class_11719.class_11721 UI_FONT =
        new class_11719.class_11721(class_2960.method_60655("platinum_client", "ui"));
    private static final class_2583 UI_STYLE = class_2583.field_24360.method_27704(UI_FONT);
    /**
     * Green, the colour an id opens with when it has no parsable entry.
     */
    private static final int DEFAULT_RGB = 0x00FF00;
    private static final String[] CHANNELS = {"R", "G", "B"};
    private static final int[] CHANNEL_COLORS = {0xFFFF5555, 0xFF55FF55, 0xFF5599FF};
    /**
     * Track width in pixels. The knob position and setFromMouse both scale 0 to 255 over it.
     */
    private static final int TRACK_W = 160;

    private final class_437 parent;
    private final String key;
    private final StringSetting colors;
    /** Red, green and blue, each 0 to 255. */
    private final int[] rgb = new int[3];
    /** The channel whose slider the held button drags, or -1. */
    private int dragging = -1;

    public BlockColorScreen(class_437 parent, class_2960 id, StringSetting colors) {
        super(class_2561.method_43470("Block Color"));
        this.parent = parent;
        this.key = id.toString();
        this.colors = colors;
        // The colour splits into channels: 0x12AB34 gives 18, 171 and 52.
        int color = readColor(colors.value(), key);
        rgb[0] = (color >> 16) & 0xFF;
        rgb[1] = (color >> 8) & 0xFF;
        rgb[2] = color & 0xFF;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xB010121A);

        // The panel is 220x160 and centred on the window. method_25402 and setFromMouse repeat
        // these offsets.
        int x = this.field_22789 / 2 - 110;
        int y = this.field_22790 / 2 - 80;
        int w = 220;
        int h = 160;

        context.method_25294(x, y, x + w, y + h, 0xEE191D2A);
        drawUiText(context, "Block Color", x + 8, y + 8, 0xFFEFF4FF);
        drawUiText(context, key, x + 8, y + 20, 0xFF9FB6D9);

        context.method_25294(x + 8, y + 34, x + 48, y + 58, 0xCC0F1420);
        // color() holds only RGB, so the swatch gets an opaque alpha added.
        context.method_25294(x + 9, y + 35, x + 47, y + 57, 0xFF000000 | color());
        // %06X keeps leading zeros, so 0x00FF00 shows as #00FF00.
        drawUiText(context, String.format(Locale.ROOT, "#%06X", color()), x + 56, y + 42, 0xFFEFF4FF);

        for (int i = 0; i < 3; i++) {
            int sy = y + 68 + i * 20;
            int tx = x + 24;
            drawUiText(context, CHANNELS[i], x + 8, sy + 1, 0xFFEFF4FF);
            context.method_25294(tx, sy, tx + TRACK_W, sy + 10, 0xCC0F1420);
            // The knob sits at tx + round(value * 160 / 255); 255 puts it on the track's end.
            int knobX = tx + Math.round(rgb[i] * TRACK_W / 255f);
            context.method_25294(tx, sy + 3, knobX, sy + 7, CHANNEL_COLORS[i]);
            context.method_25294(knobX - 1, sy, knobX + 2, sy + 10, 0xFFEFF4FF);
            drawUiText(context, String.valueOf(rgb[i]), x + w - 28, sy + 1, 0xFFEFF4FF);
        }

        int by = y + h - 20;
        context.method_25294(x + 8, by, x + 72, by + 14, 0xFF30394D);
        drawUiText(context, "Cancel", x + 16, by + 3, 0xFFFFFFFF);
        context.method_25294(x + w - 72, by, x + w - 8, by + 14, 0xFF4DAFFF);
        drawUiText(context, "Save", x + w - 64, by + 3, 0xFFFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // These layout numbers must match the ones in method_25394.
        int x = this.field_22789 / 2 - 110;
        int y = this.field_22790 / 2 - 80;
        int w = 220;
        int h = 160;
        int mx = (int) click.comp_4798();
        int my = (int) click.comp_4799();

        for (int i = 0; i < 3; i++) {
            // A press on a track starts a drag on that channel and sets the value at once, so a
            // plain click also moves the knob.
            if (inside(mx, my, x + 24, y + 68 + i * 20, TRACK_W, 10)) {
                dragging = i;
                setFromMouse(mx);
                return true;
            }
        }

        int by = y + h - 20;
        // Cancel leaves the setting as it is.
        if (inside(mx, my, x + 8, by, 64, 14)) {
            method_25419();
            return true;
        }
        if (inside(mx, my, x + w - 72, by, 64, 14)) {
            // Save writes six upper-case hex digits without '#', the form readColor parses.
            colors.setValue(withEntry(colors.value(), key + "=" + String.format(Locale.ROOT, "%06X", color())));
            method_25419();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    /** A drag keeps moving the slider it started on, even when the pointer leaves the track. */
    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (dragging < 0) return super.method_25403(click, offsetX, offsetY);
        setFromMouse((int) click.comp_4798());
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Any release ends the drag, wherever the pointer is.
        dragging = -1;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // GLFW escape key. It goes back to the parent screen instead of using the default close.
        if (keyInput.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public void method_25419() {
        // When field_22787 is null, nothing happens and the screen stays.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    private void setFromMouse(int mx) {
        // The track's left end is 0 and its right end 255; the pointer past either end clamps.
        int tx = this.field_22789 / 2 - 110 + 24;
        // A pointer 80 px along the track gives round(80 * 255 / 160) = 128.
        int value = Math.round((mx - tx) * 255f / TRACK_W);
        rgb[dragging] = Math.max(0, Math.min(255, value));
    }

    private int color() {
        // Each channel is already within 0 to 255, so the three never overlap: 0xRRGGBB.
        return (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
    }

    /**
     * Reads the id's colour as ClickGuiScreen's Chunk Color row does: the first entry with that
     * id and a value wins, and a value that is not hex gives green.
     */
    private static int readColor(String raw, String key) {
        // A null setting opens as green.
        if (raw == null) return DEFAULT_RGB;
        for (String part : raw.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            // Entries with no '=', an empty id or an empty value are skipped, so a later entry for
            // the id can still match.
            if (eq <= 0 || eq >= p.length() - 1 || !key.equals(p.substring(0, eq).trim())) continue;
            try {
                // The mask keeps the low 24 bits. A value that fails to parse ends the search;
                // later entries are not tried.
                return Integer.parseInt(p.substring(eq + 1).trim(), 16) & 0xFFFFFF;
            } catch (NumberFormatException e) {
                return DEFAULT_RGB;
            }
        }
        return DEFAULT_RGB;
    }

    /**
     * Puts the entry in place of the id's first entry, or after the others when there is none.
     * Blank parts are dropped; the other entries keep their order.
     */
    private String withEntry(String raw, String entry) {
        List<String> parts = new ArrayList<>();
        boolean replaced = false;
        // A null setting counts as empty and yields only the new entry.
        for (String part : (raw == null ? "" : raw).split(";")) {
            String p = part.trim();
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            // Only the first entry for the id is replaced and later duplicates stay. Unlike
            // readColor, an entry with an empty value still counts.
            if (!replaced && eq > 0 && key.equals(p.substring(0, eq).trim())) {
                p = entry;
                replaced = true;
            }
            parts.add(p);
        }
        if (!replaced) parts.add(entry);
        // Entries come back trimmed and joined by ';' with no spaces.
        return String.join(";", parts);
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // All edges are inclusive, so a box w wide accepts w + 1 pixel columns.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    private void drawUiText(class_332 context, String text, int x, int y, int color) {
        // Text is shown upper case, so the id reads as PLATINUM_CLIENT:CHUNKFINDER.
        class_2561 styled = class_2561.method_43470(text.toUpperCase(Locale.ROOT)).method_10862(UI_STYLE);
        context.method_51439(this.field_22793, styled, x, y, color, false);
    }
}

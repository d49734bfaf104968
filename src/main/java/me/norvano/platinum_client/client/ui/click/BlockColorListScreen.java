/*
 * Lists the block ids stored as comma-separated text in selectBlocksSetting and lets the user pick
 * one to open BlockColorScreen with colorsSetting. The ids are read only once, through reload in
 * the constructor, so edits made to the setting while this screen is open do not show up.
 * Rendering and click handling each recompute the same panel geometry from the window size, so a
 * layout change must be made in both or the hit areas drift away from what is drawn. The Close
 * button and key code 256 both hand control back to the parent screen.
 */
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

@Environment(EnvType.CLIENT)
public final class BlockColorListScreen extends class_437 {
    /**
     * Every label in this screen goes through drawUiText, which applies this style built on the
     * platinum_client:ui font.
     */
    private static final class_11719.class_11721 UI_FONT =
        new class_11719.class_11721(class_2960.method_60655("platinum_client", "ui"));
    private static final class_2583 UI_STYLE = class_2583.field_24360.method_27704(UI_FONT);
    private final class_437 parent;
    private final StringSetting selectBlocksSetting;
    private final StringSetting colorsSetting;
    /**
     * A list rather than a set, so ids keep the setting's order and duplicates show as separate
     * rows.
     */
    private final List<String> selectedIds = new ArrayList<>();
    /**
     * Index of the first visible entry; it is clamped on every render and on every wheel step.
     */
    private int scroll = 0;

    public BlockColorListScreen(class_437 parent, StringSetting selectBlocksSetting, StringSetting colorsSetting) {
        super(class_2561.method_43470("Block Colors"));
        this.parent = parent;
        this.selectBlocksSetting = selectBlocksSetting;
        this.colorsSetting = colorsSetting;
        reload();
    }

    /**
     * Splits on commas, trims each piece and drops empty pieces, so " a:b, ,c:d" yields [a:b,
     * c:d]; a null or blank value leaves the list empty.
     */
    private void reload() {
        selectedIds.clear();
        String raw = selectBlocksSetting.value();
        if (raw == null || raw.isBlank()) return;

        for (String part : raw.split(",")) {
            String id = part.trim();
            if (!id.isEmpty()) selectedIds.add(id);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xB010121A);

        // Centers the 300 by 220 panel; a 400 px wide window gives x = 50, so the panel spans 50
        // to 350.
        int x = this.field_22789 / 2 - 150;
        int y = this.field_22790 / 2 - 110;
        int w = 300;
        int h = 220;

        context.method_25294(x, y, x + w, y + h, 0xEE191D2A);
        drawUiText(context, "Block Colors (" + selectedIds.size() + ")", x + 8, y + 8, 0xFFEFF4FF);
        drawUiText(context, "Click block to edit color", x + 8, y + 20, 0xFF9FB6D9);

        int listX = x + 8;
        int listY = y + 36;
        int listW = w - 16;
        int rowH = 14;
        int rows = 11;
        int listH = rowH * rows;

        context.method_25294(listX, listY, listX + listW, listY + listH, 0xCC0F1420);

        // With 15 ids and 11 rows, maxScroll is 4, so the last page shows entries 4 through 14; 11
        // or fewer ids give 0.
        int maxScroll = Math.max(0, selectedIds.size() - rows);
        scroll = Math.max(0, Math.min(maxScroll, scroll));

        for (int i = 0; i < rows; i++) {
            int idx = i + scroll;
            if (idx >= selectedIds.size()) break;
            int ry = listY + i * rowH;
            context.method_25294(listX + 1, ry + 1, listX + listW - 1, ry + rowH - 1, 0x66313A50);
            drawUiText(context, selectedIds.get(idx), listX + 4, ry + 3, 0xFFFFFFFF);
        }

        // The Close box is 64 by 14 and starts 72 px in from the right edge, matching the hit test
        // in method_25402.
        int by = y + h - 20;
        context.method_25294(x + w - 72, by, x + w - 8, by + 14, 0xFF2B3C56);
        drawUiText(context, "Close", x + w - 52, by + 3, 0xFFFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        int x = this.field_22789 / 2 - 150;
        int y = this.field_22790 / 2 - 110;
        int w = 300;
        int h = 220;
        // Coordinates are truncated to int so they compare directly with the integer layout
        // values.
        int mx = (int) click.comp_4798();
        int my = (int) click.comp_4799();

        int listX = x + 8;
        int listY = y + 36;
        int listW = w - 16;
        int rowH = 14;
        int rows = 11;
        int listH = rowH * rows;

        if (inside(mx, my, listX, listY, listW, listH)) {
            // With listY = 100 and my = 131, row is 2, and the entry under the cursor is 2 +
            // scroll.
            int row = (my - listY) / rowH;
            int idx = row + scroll;
            // An entry that is no valid block id opens nothing.
            class_2960 id = idx >= 0 && idx < selectedIds.size() ? class_2960.method_12829(selectedIds.get(idx)) : null;
            if (id != null && field_22787 != null && colorsSetting != null) {
                field_22787.method_1507(new BlockColorScreen(this, id, colorsSetting));
            }
            // The click is consumed even when nothing opens, so it never falls through to the base
            // handler.
            return true;
        }

        int by = y + h - 20;
        if (inside(mx, my, x + w - 72, by, 64, 14)) {
            method_25419();
            return true;
        }

        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int rows = 11;
        int maxScroll = Math.max(0, selectedIds.size() - rows);
        // Each wheel event moves exactly one row, whatever its magnitude; the row count 11 here
        // must match render.
        if (verticalAmount < 0) scroll = Math.min(maxScroll, scroll + 1);
        if (verticalAmount > 0) scroll = Math.max(0, scroll - 1);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public void method_25419() {
        // Only switches back when field_22787 is set; otherwise closing does nothing.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // The right and bottom edges are exclusive, as the fills draw them, so a box w wide
        // accepts w pixel columns.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
    private void drawUiText(class_332 context, String text, int x, int y, int color) {
        // Uppercasing with Locale.ROOT affects only what is shown; selectedIds keep their original
        // case.
        class_2561 styled = class_2561.method_43470(text.toUpperCase(java.util.Locale.ROOT)).method_10862(UI_STYLE);
        context.method_51439(this.field_22793, styled, x, y, color, false);
    }

}

/*
 * Edits targetSetting, a comma-separated list of block ids, through a scrollable grid of block
 * icons. The constructor gathers every id in class_7923.field_41175 that passes isSelectableBlock,
 * sorts them and seeds the working set from the saved value. Toggles and Clear All change only
 * working; Save joins it into targetSetting and returns to the parent, while Cancel or key code
 * 256 return without writing. On every render, wheel event and click, filtered() rebuilds the
 * visible list from the tab and search text, so scroll counts grid rows in that list and is reset
 * whenever the filter changes.
 */
package me.norvano.platinum_client.client.ui.click;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.norvano.platinum_client.client.module.setting.StringSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11719;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class BlockSelectScreen extends class_437 {
    private static final class_11719.class_11721 UI_FONT =
        new class_11719.class_11721(class_2960.method_60655("platinum_client", "ui"));
    private static final class_2583 UI_STYLE = class_2583.field_24360.method_27704(UI_FONT);
    /**
     * Each cell is 20 px, so 12 columns by 7 rows give 84 cells per page in a 240 by 140 grid.
     */
    private static final int CELL = 20;
    private static final int COLS = 12;
    private static final int GRID_ROWS = 7;

    private final class_437 parent;
    private final StringSetting targetSetting;
    private final StringSetting colorsSetting;
    private final List<class_2960> allBlocks = new ArrayList<>();
    private final Set<String> selected = new LinkedHashSet<>();
    /**
     * Insertion order is kept, so Save writes ids in the order they were first added and collapses
     * duplicates. Saved ids that are not in allBlocks stay here and are saved again, but they
     * never appear in the grid.
     */
    private final Set<String> working = new LinkedHashSet<>();

    /**
     * When true, filtered keeps only ids that are in working.
     */
    private boolean selectedTab = false;
    /**
     * Reassigned by any click that gets past the tab checks, so clicking the grid or a button ends
     * typing.
     */
    private boolean typingSearch = false;
    private String search = "";
    /**
     * Counted in grid rows, not entries.
     */
    private int scroll = 0;

    public BlockSelectScreen(class_437 parent, StringSetting targetSetting, StringSetting colorsSetting) {
        super(class_2561.method_43470("Select Blocks"));
        this.parent = parent;
        this.targetSetting = targetSetting;
        this.colorsSetting = colorsSetting;

        for (class_2960 id : class_7923.field_41175.method_10235()) {
            class_2248 block = class_7923.field_41175.method_63535(id);
            if (!isSelectableBlock(id, block)) continue;
            allBlocks.add(id);
        }
        // Sorting on the lowercased full id keeps the order stable regardless of case.
        allBlocks.sort(Comparator.comparing(id -> id.toString().toLowerCase(Locale.ROOT)));

        String raw = targetSetting.value();
        if (raw != null && !raw.isBlank()) {
            for (String part : raw.split(",")) {
                String id = part.trim();
                if (!id.isEmpty()) selected.add(id);
            }
        }
        working.addAll(selected);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x99040A14);

        int x = this.field_22789 / 2 - 152;
        int y = this.field_22790 / 2 - 124;
        int w = 304;
        int h = 248;
        // Three stacked rounded rects, set 4 px and 2 px outward with radii 8, 7 and 6, build a
        // layered border behind the panel.
        fillRoundedRect(context, x - 4, y - 4, w + 8, h + 8, 8, 0x1020304A);
        fillRoundedRect(context, x - 2, y - 2, w + 4, h + 4, 7, 0x1C1A253A);
        fillRoundedRect(context, x, y, w, h, 6, 0xD0141926);

        drawUiText(context, "Select Blocks: BLOCKS (" + working.size() + " selected)", x + 8, y + 8, 0xFFEFF4FF);

        drawTab(context, x + 8, y + 24, 86, 18, !selectedTab, "All Blocks");
        drawTab(context, x + 98, y + 24, 86, 18, selectedTab, "Selected (" + working.size() + ")");

        fillRoundedRect(context, x + 8, y + 46, w - 16, 16, 4, typingSearch ? 0xFF0B0F17 : 0xDD0B0F17);
        // The caret shows while the current 350 ms period is even, so it blinks while typing.
        drawUiText(context, "Search: " + search + ((typingSearch && ((System.currentTimeMillis() / 350L) % 2L == 0L)) ? "|" : ""), x + 12, y + 50, 0xFFEFF4FF);

        List<class_2960> list = filtered();
        int gridX = x + 8;
        int gridY = y + 70;
        int gridW = COLS * CELL; // 240
        int gridH = GRID_ROWS * CELL; // 140
        fillRoundedRect(context, gridX, gridY, gridW, gridH, 5, 0xCC0F1420);

        // With scroll 2, drawing starts at entry 24 and stops at min(size, 108).
        int start = scroll * COLS;
        int max = Math.min(list.size(), start + COLS * GRID_ROWS);

        for (int i = start; i < max; i++) {
            int rel = i - start;
            // Relative index 13 maps to column 1 and row 1.
            int cx = rel % COLS;
            int cy = rel / COLS;
            int cellX = gridX + cx * CELL;
            int cellY = gridY + cy * CELL;

            class_2960 id = list.get(i);
            String key = id.toString();
            boolean on = working.contains(key);
            fillRoundedRect(context, cellX + 1, cellY + 1, CELL - 2, CELL - 2, 3, on ? 0xC8554A7A : 0x88232A3C);

            class_2248 block = class_7923.field_41175.method_63535(id);
            // Blocks whose item equals class_1802.field_8162 were excluded at construction, so
            // each cell draws the block's own item.
            class_1799 stack = new class_1799(block.method_8389());
            context.method_51427(stack, cellX + 2, cellY + 2);
        }

        // totalRows is at least 1 so the thumb division never uses zero. For 100 entries: 9 rows,
        // maxScroll 2, thumbH = max(12, 15) = 15, range 125, and at scroll 1 the thumb sits 62 px
        // down.
        int totalRows = Math.max(1, (int) Math.ceil(list.size() / (double) COLS));
        int maxScroll = Math.max(0, totalRows - GRID_ROWS);
        int barX = gridX + gridW + 4;
        fillRoundedRect(context, barX, gridY, 4, gridH, 2, 0x88303A50);
        int thumbH = Math.max(12, gridH / Math.max(1, totalRows));
        int thumbRange = Math.max(0, gridH - thumbH);
        int thumbY = gridY + (maxScroll == 0 ? 0 : (int) ((scroll / (double) maxScroll) * thumbRange));
        fillRoundedRect(context, barX, thumbY, 4, thumbH, 2, 0xFF4DAFFF);

        int btnY = y + h - 22;
        drawButton(context, x + 8, btnY, 66, "Clear All", 0xFF4D3030);
        drawButton(context, x + 82, btnY, 66, "Cancel", 0xFF30394D);
        drawButton(context, x + w - 74, btnY, 66, "Save", 0xFF4DAFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        List<class_2960> list = filtered();
        // Same limit as render without the floor of 1; an empty list gives max(0, -7) = 0 either
        // way.
        int maxScroll = Math.max(0, (int) Math.ceil(list.size() / (double) COLS) - GRID_ROWS);
        if (verticalAmount < 0) scroll = Math.min(maxScroll, scroll + 1);
        if (verticalAmount > 0) scroll = Math.max(0, scroll - 1);
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        int mx = (int) click.comp_4798();
        int my = (int) click.comp_4799();
        int x = this.field_22789 / 2 - 152;
        int y = this.field_22790 / 2 - 124;
        int w = 304;
        int h = 248;

        // Switching tabs changes the list length, so scroll returns to the top.
        if (inside(mx, my, x + 8, y + 24, 86, 18)) { selectedTab = false; scroll = 0; return true; }
        if (inside(mx, my, x + 98, y + 24, 86, 18)) { selectedTab = true; scroll = 0; return true; }

        typingSearch = inside(mx, my, x + 8, y + 46, w - 16, 16);
        if (typingSearch) return true;

        int gridX = x + 8;
        int gridY = y + 70;
        int gridW = COLS * CELL;
        int gridH = GRID_ROWS * CELL;
        if (inside(mx, my, gridX, gridY, gridW, gridH)) {
            List<class_2960> list = filtered();
            int col = (mx - gridX) / CELL;
            int row = (my - gridY) / CELL;
            // With scroll 1, row 2 and column 3, idx is 12 + 24 + 3 = 39.
            int idx = scroll * COLS + row * COLS + col;
            if (idx >= 0 && idx < list.size()) {
                String key = list.get(idx).toString();
                // A click whose method_74245 value is 1 opens the color editor for that block; any
                // other value toggles it in working.
                if (click.method_74245() == 1) {
                    if (field_22787 != null && colorsSetting != null) {
                        field_22787.method_1507(new BlockColorScreen(this, list.get(idx), colorsSetting));
                    }
                } else if (working.contains(key)) {
                    working.remove(key);
                } else {
                    working.add(key);
                }
            }
            // Clicks on empty cells past the list end are still consumed.
            return true;
        }

        int btnY = y + h - 22;
        // The button hit boxes are 14 px tall, matching the fixed height in drawButton.
        if (inside(mx, my, x + 8, btnY, 66, 14)) { working.clear(); return true; }
        if (inside(mx, my, x + 82, btnY, 66, 14)) { method_25419(); return true; }
        if (inside(mx, my, x + w - 74, btnY, 66, 14)) {
            // An empty working set writes an empty string.
            targetSetting.setValue(String.join(",", working));
            method_25419();
            return true;
        }

        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        int key = keyInput.comp_4795();
        if (key == 256) {
            method_25419();
            return true;
        }

        // Outside search mode, keys other than 256 go to the base handler.
        if (!typingSearch) return super.method_25404(keyInput);
        if (key == 259) {
            if (!search.isEmpty()) search = search.substring(0, search.length() - 1);
            scroll = 0;
            return true;
        }
        if (key == 32) { search += " "; scroll = 0; return true; }
        // Letter codes map to lowercase, so 67 appends 'c'; filtered lowercases both sides anyway.
        if (key >= 65 && key <= 90) { char c = (char) ('a' + (key - 65)); search += c; scroll = 0; return true; }
        if (key >= 48 && key <= 57) { char c = (char) ('0' + (key - 48)); search += c; scroll = 0; return true; }
        if (key == 45) { search += "-"; scroll = 0; return true; }
        if (key == 46) { search += "."; scroll = 0; return true; }
        if (key == 47) { search += "/"; scroll = 0; return true; }
        // Any other key is swallowed while typing, so only lowercase letters, digits, space, '-',
        // '.' and '/' can be entered.
        return true;
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    private List<class_2960> filtered() {
        // Trimming means a search made only of spaces matches every block.
        String q = search.toLowerCase(Locale.ROOT).trim();
        List<class_2960> out = new ArrayList<>();
        for (class_2960 id : allBlocks) {
            String key = id.toString();
            if (selectedTab && !working.contains(key)) continue;
            if (!q.isEmpty() && !key.toLowerCase(Locale.ROOT).contains(q)) continue;
            out.add(id);
        }
        return out;
    }
    private static void drawTab(class_332 context, int x, int y, int w, int h, boolean active, String text) {
        fillRoundedRect(context, x, y, w, h, 4, active ? 0xFF4DAFFF : 0xFF32384A);
        class_2561 styled = class_2561.method_43470(text.toUpperCase(java.util.Locale.ROOT)).method_10862(UI_STYLE);
        // The static helpers take the text renderer from class_310.method_1551() because they have
        // no instance field to read.
        context.method_51439(class_310.method_1551().field_1772, styled, x + 6, y + 5, 0xFFFFFFFF, false);
    }

    private static void drawButton(class_332 context, int x, int y, int w, String text, int color) {
        fillRoundedRect(context, x, y, w, 14, 4, color);
        class_2561 styled = class_2561.method_43470(text.toUpperCase(java.util.Locale.ROOT)).method_10862(UI_STYLE);
        context.method_51439(class_310.method_1551().field_1772, styled, x + 8, y + 3, 0xFFFFFFFF, false);
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // The right and bottom edges are exclusive, as the fills draw them, so a box w wide
        // accepts w pixel columns.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
    private void drawUiText(class_332 context, String text, int x, int y, int color) {
        class_2561 styled = class_2561.method_43470(text.toUpperCase(java.util.Locale.ROOT)).method_10862(UI_STYLE);
        context.method_51439(this.field_22793, styled, x, y, color, false);
    }

    private static void fillRoundedRect(class_332 context, int x, int y, int width, int height, int radius, int color) {
        // The radius is clamped to half the smaller side. Three fills cover the middle band and
        // the side strips, then each of the r corner rows is inset by r minus floor(sqrt(r² −
        // (r−i−1)²)). For r = 4, row 0 is inset 2 px and row 3 is inset 0; bottom rows mirror top
        // rows.
        int r = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        if (r == 0) {
            context.method_25294(x, y, x + width, y + height, color);
            return;
        }

        context.method_25294(x + r, y, x + width - r, y + height, color);
        context.method_25294(x, y + r, x + r, y + height - r, color);
        context.method_25294(x + width - r, y + r, x + width, y + height - r, color);

        for (int i = 0; i < r; i++) {
            int dx = (int) Math.floor(Math.sqrt(r * r - (r - i - 1) * (r - i - 1)));
            int left = r - dx;
            int right = width - r + dx;
            context.method_25294(x + left, y + i, x + right, y + i + 1, color);
            context.method_25294(x + left, y + height - i - 1, x + right, y + height - i, color);
        }
    }

    /**
     * Rejects blocks whose item equals class_1802.field_8162, any path containing "command_block",
     * and a fixed list of exact paths. Only the path is checked, so a matching path in any
     * namespace is rejected too.
     */
    private static boolean isSelectableBlock(class_2960 id, class_2248 block) {
        if (block.method_8389() == class_1802.field_8162) return false;

        String path = id.method_12832();
        if (path.contains("command_block")) return false;
        if (path.equals("structure_block")) return false;
        if (path.equals("structure_void")) return false;
        if (path.equals("jigsaw")) return false;
        if (path.equals("barrier")) return false;
        if (path.equals("light")) return false;
        if (path.equals("moving_piston")) return false;
        if (path.equals("spawner")) return false;
        if (path.equals("end_gateway")) return false;
        if (path.equals("end_portal")) return false;
        if (path.equals("nether_portal")) return false;
        if (path.equals("reinforced_deepslate")) return false;
        if (path.equals("bedrock")) return false;

        return true;
    }
}

/*
 * Draws one draggable panel per Category, each listing that category's modules and, for expanded
 * modules, a keybind row plus the visible settings, and turns mouse and key input into edits on
 * those modules and settings. All panel geometry lives in a scaled space: drawing translates and
 * scales the matrix by the Layout, and every input handler inverts that with (mouse - start) /
 * scale, so the two must stay in step. Drawing (drawCategory), hit testing (method_25402) and
 * panelHeight walk rows in the same order with the same heights, so a change to one row kind must
 * be made in all three. Mode fields (drag targets, typing buffers, listening targets) carry state
 * between clicks, drags and key presses. Edits are persisted through saveState, which copies
 * panelPositions into CONFIG and calls ClientConfig.save.
 */
package me.norvano.platinum_client.client.ui.click;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.config.ClientConfig;
import me.norvano.platinum_client.client.module.Category;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BindSetting;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import me.norvano.platinum_client.client.module.setting.Setting;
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
import net.minecraft.class_3675;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class ClickGuiScreen extends class_437 {
    /**
     * Sizes are in scaled units; each panel is HEADER_HEIGHT tall plus one MODULE_ROW_HEIGHT per
     * module and, when a module is expanded, one SETTING_ROW_HEIGHT for its bind row and one per
     * visible setting.
     */
    private static final int PANEL_WIDTH = 96;
    private static final int HEADER_HEIGHT = 14;
    private static final int MODULE_ROW_HEIGHT = 12;
    private static final int SETTING_ROW_HEIGHT = 12;
    private static final int GAP = 6;
    private static final int MARGIN = 10;

    /**
     * Every menu string is styled with this font, and styledWidth measures with the same style, so
     * fitToWidth and right-alignment match what drawMenuText renders.
     */
    private static final class_11719.class_11721 UI_FONT = new class_11719.class_11721(class_2960.method_60655("platinum_client", "ui"));
    private static final class_2583 UI_STYLE = class_2583.field_24360.method_27704(UI_FONT);

    /**
     * The PanelState objects here are mutated in place by dragging and clamping, and saveState
     * puts these same objects into CONFIG's panel map.
     */
    private final Map<Category, ClientConfig.PanelState> panelPositions = new EnumMap<>(Category.class);

    /**
     * Non-null only while a header drag is active; the offsets hold where inside the header it was
     * grabbed so the panel does not jump its corner to the cursor.
     */
    private Category draggingCategory;
    private double dragOffsetX;
    private double dragOffsetY;
    /**
     * Module whose keybind is being captured; the next key press sets it, unless that key cancels
     * the capture.
     */
    private Module listeningModule;
    /**
     * The panel x is stored at press time so later drag events map the cursor onto the same slider
     * track.
     */
    private NumberSetting draggingNumberSetting;
    private int draggingNumberPanelX;
    /**
     * While set, key presses edit typingBuffer instead of reaching modules; this branch is checked
     * first in method_25404, so it wins over all other modes.
     */
    private NumberSetting typingNumberSetting;
    private String typingBuffer = "";
    /**
     * Text entry mode for a plain StringSetting; it is checked second in method_25404, after
     * number typing.
     */
    private StringSetting typingStringSetting;
    private String typingStringBuffer = "";
    /**
     * BindSetting waiting for a key, checked last in method_25404, after module key capture.
     */
    private BindSetting listeningBindSetting;

    public ClickGuiScreen() {
        super(class_2561.method_43470("Platinum Client"));
    }

    /**
     * Positions are copied from CONFIG only when the map is empty, using new PanelState objects so
     * edits do not reach CONFIG until saveState. A category with no stored state starts at (0, 0),
     * so two such categories overlap and trigger the reset below.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        if (this.panelPositions.isEmpty()) {
            for (Category category : Category.values()) {
                ClientConfig.PanelState stored = Platinum_clientClient.CONFIG.panels().get(category);
                if (stored != null) {
                    this.panelPositions.put(category, new ClientConfig.PanelState(stored.x, stored.y));
                } else {
                    this.panelPositions.put(category, new ClientConfig.PanelState(0, 0));
                }
            }
        }
        // Runs on every call, so a stored layout whose panels overlap (at current panel heights)
        // is replaced with the default row.
        normalizeLayoutIfOverlapping();
    }

    /**
     * Saves first so the layout and module state are written before the Platinum+ module is
     * switched off and the superclass handling runs.
     */
    @Override
    public void method_25419() {
        saveState();
        Module platinumPlus = Platinum_clientClient.MODULES.named("Platinum+");
        if (platinumPlus != null && platinumPlus.enabled()) {
            platinumPlus.setEnabled(false);
        }
        super.method_25419();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background tint covers the unscaled area before the matrix is transformed.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x99040A14);

        // Layout is rebuilt each frame so a changed Scale setting applies at once;
        // ensurePanelPositions then clamps panels into the newly scaled bounds.
        Layout layout = layout();
        ensurePanelPositions(layout);

        // Translate then scale means a panel point p lands at start + p * scale, which is exactly
        // what the input handlers invert.
        context.method_51448().pushMatrix();
        context.method_51448().translate(layout.startX, layout.startY);
        context.method_51448().scale(layout.scale, layout.scale);

        // Categories are drawn in declaration order, so later ones paint over earlier ones where
        // they overlap.
        for (Category category : Category.values()) {
            ClientConfig.PanelState position = this.panelPositions.get(category);
            drawCategory(context, category, position.x, position.y, mouseX, mouseY, layout);
        }

        context.method_51448().popMatrix();
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        Layout layout = layout();
        ensurePanelPositions(layout);
        // Maps the click into panel space; with scale 2.0 and start 0, a click at x 200 becomes
        // 100.
        double scaledMouseX = (click.comp_4798() - layout.startX) / layout.scale;
        double scaledMouseY = (click.comp_4799() - layout.startY) / layout.scale;
        // Panels are hit in the reverse of drawing order, so the one drawn on top takes the click.
        for (int c = Category.values().length - 1; c >= 0; c--) {
            Category category = Category.values()[c];
            ClientConfig.PanelState position = this.panelPositions.get(category);
            // A hit on a header ends the search: button 0 starts a drag, and any other button is
            // handed to the superclass without checking rows beneath.
            if (inside(scaledMouseX, scaledMouseY, position.x, position.y, PANEL_WIDTH, HEADER_HEIGHT)) {
                if (click.method_74245() == 0) {
                    this.draggingCategory = category;
                    // The offset from the panel corner is kept so method_25403 can place the
                    // corner at cursor minus offset.
                    this.dragOffsetX = scaledMouseX - position.x;
                    this.dragOffsetY = scaledMouseY - position.y;
                    // Called with true when a header drag begins and with false in method_25406.
                    method_25398(true);
                    return true;
                }
                return super.method_25402(click, doubled);
            }

            // Row positions are recomputed exactly as drawCategory lays them out so a hit lands on
            // the row the user sees.
            int rowY = position.y + HEADER_HEIGHT;
            for (Module module : modulesForCategory(category)) {
                if (inside(scaledMouseX, scaledMouseY, position.x, rowY, PANEL_WIDTH, MODULE_ROW_HEIGHT)) {
                    if (click.method_74245() == 0) {
                        // Button 0 toggles and button 1 flips expansion; any other button on a
                        // module row still saves and consumes the click.
                        module.toggle();
                    } else if (click.method_74245() == 1) {
                        module.setExpanded(!module.expanded());
                    }
                    // ClientConfig.save receives MODULES, so toggles and expansion changes are
                    // written along with the layout.
                    saveState();
                    return true;
                }
                rowY += MODULE_ROW_HEIGHT;

                if (!module.expanded()) {
                    continue;
                }

                // The bind row takes button 0 or 2 and toggles capture for this module; other
                // buttons fall through to the remaining rows.
                if (inside(scaledMouseX, scaledMouseY, position.x, rowY, PANEL_WIDTH, SETTING_ROW_HEIGHT)) {
                    if (click.method_74245() == 2 || click.method_74245() == 0) {
                        this.listeningModule = this.listeningModule == module ? null : module;
                        return true;
                    }
                }
                rowY += SETTING_ROW_HEIGHT;

                for (Setting<?> setting : orderedVisibleSettings(module)) {
                    if (inside(scaledMouseX, scaledMouseY, position.x, rowY, PANEL_WIDTH, SETTING_ROW_HEIGHT)) {
                        // A false result means the setting ignored this button, so scanning
                        // continues and the click can end up at the superclass.
                        if (handleSettingClick(setting, click, scaledMouseX, position.x)) {
                            saveState();
                            return true;
                        }
                    }
                    rowY += SETTING_ROW_HEIGHT;
                }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // A slider drag takes priority over a panel drag, and only the cursor x is used to set the
        // value.
        if (this.draggingNumberSetting != null) {
            Layout layout = layout();
            double scaledMouseX = (click.comp_4798() - layout.startX) / layout.scale;
            setNumberFromMouse(this.draggingNumberSetting, scaledMouseX, this.draggingNumberPanelX);
            return true;
        }
        if (this.draggingCategory == null) {
            return super.method_25403(click, offsetX, offsetY);
        }
        Layout layout = layout();
        double scaledMouseX = (click.comp_4798() - layout.startX) / layout.scale;
        double scaledMouseY = (click.comp_4799() - layout.startY) / layout.scale;
        // Example: field_22789 of 400 at scale 2.0 gives floor(200) - 96 = 104, so the panel's
        // left edge stays within 0..104 and the whole panel width remains inside.
        int maxX = Math.max(0, (int) Math.floor((this.field_22789 - layout.startX) / layout.scale) - PANEL_WIDTH);
        // Only the header height is reserved, so a tall panel's body may run past the bottom while
        // its header stays reachable.
        int maxY = Math.max(0, (int) Math.floor((this.field_22790 - layout.startY) / layout.scale) - HEADER_HEIGHT);
        ClientConfig.PanelState position = this.panelPositions.get(this.draggingCategory);
        // Positions change on every drag event but are saved only on release in method_25406.
        position.x = clamp((int) Math.round(scaledMouseX - this.dragOffsetX), 0, maxX);
        position.y = clamp((int) Math.round(scaledMouseY - this.dragOffsetY), 0, maxY);
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Both drag kinds save on release; the number drag is cleared only here, so it lasts until
        // the button is let go.
        if (this.draggingNumberSetting != null) {
            this.draggingNumberSetting = null;
            saveState();
        }
        if (this.draggingCategory != null) {
            saveState();
        }
        this.draggingCategory = null;
        method_25398(false);
        return super.method_25406(click);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Number entry swallows every key, returning true even for keys it does not use, so
        // nothing else reacts while typing.
        if (this.typingNumberSetting != null) {
            int keyCode = keyInput.comp_4795();
            // Key 256 cancels without applying, leaving the setting at its previous value.
            if (keyCode == 256) {
                this.typingNumberSetting = null;
                this.typingBuffer = "";
                return true;
            }
            // Keys 257 and 335 commit through applyTypedNumber, which also leaves typing mode.
            if (keyCode == 257 || keyCode == 335) {
                applyTypedNumber();
                return true;
            }
            if (keyCode == 259) {
                if (!this.typingBuffer.isEmpty()) {
                    this.typingBuffer = this.typingBuffer.substring(0, this.typingBuffer.length() - 1);
                }
                return true;
            }
            // Two ranges map to digits; for example key 325 gives '0' + 5 = '5', and key 53 gives
            // '0' + 5 as well.
            if ((keyCode >= 48 && keyCode <= 57) || (keyCode >= 320 && keyCode <= 329)) {
                char digit = (char) (keyCode >= 320 ? ('0' + (keyCode - 320)) : ('0' + (keyCode - 48)));
                this.typingBuffer += digit;
                return true;
            }
            // A point is appended only if none is present, so the buffer holds at most one; no
            // branch here appends a minus sign.
            if (keyCode == 46 || keyCode == 330) {
                if (!this.typingBuffer.contains(".")) {
                    this.typingBuffer += ".";
                }
                return true;
            }
            return true;
        }
        if (this.typingStringSetting != null) {
            int keyCode = keyInput.comp_4795();
            if (keyCode == 256) {
                this.typingStringSetting = null;
                this.typingStringBuffer = "";
                return true;
            }
            if (keyCode == 257 || keyCode == 335) {
                applyTypedString();
                return true;
            }
            if (keyCode == 259) {
                if (!this.typingStringBuffer.isEmpty()) {
                    this.typingStringBuffer = this.typingStringBuffer.substring(0, this.typingStringBuffer.length() - 1);
                }
                return true;
            }
            // Space is handled here because typedCharacter has no entry for key 32.
            if (keyCode == 32) {
                this.typingStringBuffer += " ";
                return true;
            }
            // When method_74243 is true, the text from method_1460 is appended through
            // appendStringText, which strips line breaks and trims to width.
            if (keyInput.method_74243() && this.field_22787 != null) {
                appendStringText(this.field_22787.field_1774.method_1460());
                return true;
            }
            // comp_4797 is passed as the modifier bits; a null result means the key has no
            // character, and the key is still consumed.
            String typed = typedCharacter(keyCode, keyInput.comp_4797());
            if (typed != null) {
                appendStringText(typed);
                return true;
            }
            return true;
        }
        if (this.listeningModule != null) {
            int keyCode = keyInput.comp_4795();
            // Key 256 cancels capture and keeps the old key.
            if (keyCode == 256) {
                this.listeningModule = null;
                return true;
            }
            // Keys 261 and 259 clear the bind to -1, which keyName shows as NONE; any other key,
            // including letters, becomes the new bind.
            if (keyCode == 261 || keyCode == 259) {
                this.listeningModule.setKey(-1);
            } else {
                this.listeningModule.setKey(keyCode);
            }
            this.listeningModule = null;
            saveState();
            return true;
        }
        if (this.listeningBindSetting != null) {
            int keyCode = keyInput.comp_4795();
            if (keyCode == 256) {
                this.listeningBindSetting = null;
                return true;
            }
            if (keyCode == 261 || keyCode == 259) {
                this.listeningBindSetting.setValue(-1);
            } else {
                this.listeningBindSetting.setValue(keyCode);
            }
            this.listeningBindSetting = null;
            saveState();
            return true;
        }
        return super.method_25404(keyInput);
    }

    /**
     * Returns true only when the click was consumed, which is when method_25402 saves; false lets
     * the click pass on.
     */
    private boolean handleSettingClick(Setting<?> setting, class_11909 click, double scaledMouseX, int panelX) {
        if (setting instanceof BooleanSetting booleanSetting) {
            if (click.method_74245() != 0) {
                return false;
            }
            booleanSetting.toggle();
            return true;
        }
        if (setting instanceof NumberSetting numberSetting) {
            // Button 1 starts text entry seeded with the displayed value, so pressing enter at
            // once keeps the value if it parses.
            if (click.method_74245() == 1) {
                this.typingNumberSetting = numberSetting;
                this.typingBuffer = numberSetting.displayValue();
                return true;
            }
            if (click.method_74245() != 0) {
                return false;
            }
            // Button 0 starts a slider drag and also sets the value right away, so a plain click
            // jumps to the clicked spot.
            this.draggingNumberSetting = numberSetting;
            this.draggingNumberPanelX = panelX;
            setNumberFromMouse(numberSetting, scaledMouseX, panelX);
            return true;
        }
        if (setting instanceof EnumSetting<?> enumSetting) {
            if (click.method_74245() != 0) {
                return false;
            }
            // The panel is split at its middle; with panelX 10, a click left of 58 steps back and
            // any other click steps forward.
            if (scaledMouseX < panelX + PANEL_WIDTH / 2.0) {
                enumSetting.previous();
            } else {
                enumSetting.next();
            }
            return true;
        }
        if (setting instanceof BindSetting bindSetting) {
            if (click.method_74245() != 0) {
                return false;
            }
            this.listeningBindSetting = this.listeningBindSetting == bindSetting ? null : bindSetting;
            return true;
        }
        if (setting instanceof StringSetting stringSetting) {
                // This row opens a color screen bound to Chunkfinder's Chunk Color Values setting;
                // if the module or that setting is missing, the click is not consumed.
                if ("Chunk Color".equals(stringSetting.name())) {
                    if (this.field_22787 != null) {
                        Module chunkfinder = Platinum_clientClient.MODULES.named("Chunkfinder");
                        StringSetting colors = chunkfinder == null ? null : chunkfinder.stringSetting("Chunk Color Values");
                        if (colors != null) {
                            this.field_22787.method_1507(new BlockColorScreen(this, class_2960.method_60655("platinum_client", "chunkfinder"), colors));
                            return true;
                        }
                    }
                    return false;
                }
                // Button 1 opens the color list and button 0 the block picker, both given
                // BlockESP's Block Colors setting, which is null when BlockESP or the setting is
                // absent.
                if ("Select Blocks".equals(stringSetting.name())) {
                    if (this.field_22787 != null) {
                        Module blockEsp = Platinum_clientClient.MODULES.named("BlockESP");
                        StringSetting colors = blockEsp == null ? null : blockEsp.stringSetting("Block Colors");
                        if (click.method_74245() == 1) {
                            this.field_22787.method_1507(new BlockColorListScreen(this, stringSetting, colors));
                        } else {
                            if (click.method_74245() != 0) {
                                return false;
                            }
                            this.field_22787.method_1507(new BlockSelectScreen(this, stringSetting, colors));
                        }
                    }
                // Returns true for any button when field_22787 is null, so the click is consumed
                // without opening a screen.
                return true;
            }
            if (click.method_74245() != 0) {
                    return false;
                }
            // Any other StringSetting enters text mode on button 0, seeded with its current value.
            this.typingStringSetting = stringSetting;
            this.typingStringBuffer = stringSetting.value();
            return true;
        }
        return false;
    }

    /**
     * The panel body is drawn at its full computed height first so module and setting rows paint
     * on top of it.
     */
    private void drawCategory(class_332 context, Category category, int x, int y, int mouseX, int mouseY, Layout layout) {
        int height = panelHeight(category);
        drawPanelBlur(context, x, y, PANEL_WIDTH, height);
        fillRoundedRect(context, x, y, PANEL_WIDTH, HEADER_HEIGHT, 8, 0xD0101521);
        drawMenuText(context, category.displayName().toUpperCase(), x + 6, y + 3, 0xFF3FA9FF);

        // Hover uses the same panel-space mapping as method_25402, so the highlighted row is the
        // one a click would hit.
        double scaledMouseX = (mouseX - layout.startX) / layout.scale;
        double scaledMouseY = (mouseY - layout.startY) / layout.scale;
        int rowY = y + HEADER_HEIGHT;
        for (Module module : modulesForCategory(category)) {
            boolean hovered = inside(scaledMouseX, scaledMouseY, x, rowY, PANEL_WIDTH, MODULE_ROW_HEIGHT);
            int rowColor = hovered ? 0x8A101521 : 0xC8101521;
            fillRoundedRect(context, x + 1, rowY + 1, PANEL_WIDTH - 2, MODULE_ROW_HEIGHT - 2, 6, rowColor);
            // The name is cut to 74 units so it stays clear of the +/- sign drawn at PANEL_WIDTH -
            // 10.
            String moduleName = fitToWidth(module.displayName().toUpperCase(), 74);
            drawMenuText(context, moduleName, x + 6, rowY + 2, module.enabled() ? 0xFF3FA9FF : 0xFFD3D8E3);
            drawMenuText(context, module.expanded() ? "-" : "+", x + PANEL_WIDTH - 10, rowY + 2, 0xFFEAF6FF);
            rowY += MODULE_ROW_HEIGHT;

            if (!module.expanded()) {
                continue;
            }

            boolean bindHovered = inside(scaledMouseX, scaledMouseY, x, rowY, PANEL_WIDTH, SETTING_ROW_HEIGHT);
            // The bind row is always the first row under an expanded module, matching the extra
            // SETTING_ROW_HEIGHT in panelHeight.
            context.method_25294(x, rowY, x + PANEL_WIDTH, rowY + SETTING_ROW_HEIGHT, bindHovered ? 0x90466B8D : 0x70405A74);
            drawBindRow(context, module, x, rowY);
            rowY += SETTING_ROW_HEIGHT;

            for (Setting<?> setting : orderedVisibleSettings(module)) {
                boolean settingHovered = inside(scaledMouseX, scaledMouseY, x, rowY, PANEL_WIDTH, SETTING_ROW_HEIGHT);
                context.method_25294(x, rowY, x + PANEL_WIDTH, rowY + SETTING_ROW_HEIGHT, settingHovered ? 0x90466B8D : 0x70405A74);
                drawSetting(context, setting, x, rowY);
                rowY += SETTING_ROW_HEIGHT;
            }
        }
    }

    private void drawSetting(class_332 context, Setting<?> setting, int x, int y) {
        if (setting instanceof BooleanSetting booleanSetting) {
            int boxX = x + 4;
            int boxY = y + 3;
            fillRoundedRect(context, boxX, boxY, 8, 8, 3, 0xFF0E131F);
            // The inner 6x6 square sits one unit inside the 8x8 frame and changes color with the
            // boolean.
            fillRoundedRect(context, boxX + 1, boxY + 1, 6, 6, 2, booleanSetting.value() ? 0xFF62B5FF : 0xFF1E2638);
            drawMenuText(context, setting.name().toUpperCase(), x + 16, y + 3, 0xFFE6EBF4);
            return;
        }
        if (setting instanceof NumberSetting numberSetting) {
            String name = fitToWidth(setting.name().toUpperCase(), 56);
            String value;
            if (this.typingNumberSetting == numberSetting) {
                // The caret alternates every 350 ms: the millisecond count divided by 350 flips
                // parity once per interval.
                boolean blinkOn = (System.currentTimeMillis() / 350L) % 2L == 0L;
                value = this.typingBuffer + (blinkOn ? "|" : " ");
            } else {
                value = numberSetting.displayValue();
            }
            value = fitToWidth(value, 86);
            drawMenuText(context, name, x + 4, y + 1, 0xFFE6EBF4);
            // Right-aligned: the value ends 6 units before the panel's right edge.
            drawMenuText(context, value, x + PANEL_WIDTH - 6 - styledWidth(value), y + 1, 0xFF69BEFF);

            int trackX = x + 4;
            int trackY = y + 10;
            int trackW = PANEL_WIDTH - 8;
            context.method_25294(trackX, trackY, trackX + trackW, trackY + 2, 0xFF1A2233);
            // The 0.0001 floor avoids dividing by zero when min equals max; with min 0, max 10 and
            // value 2.5, t is 0.25 and the knob sits 22 units into the 88-wide track.
            double t = (numberSetting.value() - numberSetting.min()) / Math.max(0.0001, (numberSetting.max() - numberSetting.min()));
            int knobX = trackX + (int) Math.round(t * trackW);
            context.method_25294(trackX, trackY, knobX, trackY + 2, 0xFF4DAFFF);
            fillRoundedRect(context, knobX - 2, trackY - 2, 4, 6, 2, 0xFFBFE8FF);
            return;
        }
        if (setting instanceof EnumSetting<?> enumSetting) {
            String left = setting.name().toUpperCase();
            String right = fitToWidth(enumSetting.displayValue().toUpperCase(), 80);
            // Badge width is text width plus 4 units of padding each side; for a 20-wide value the
            // badge is 28 wide at x + 64, leaving the name (badgeX - 6) - (x + 4) = 54 units.
            int badgeW = styledWidth(right) + 8;
            int badgeX = x + PANEL_WIDTH - 4 - badgeW;
            // The name always gets at least 8 units, even if the badge is wide enough to reach it.
            int leftMax = Math.max(8, (badgeX - 6) - (x + 4));
            left = fitToWidth(left, leftMax);
            drawMenuText(context, left, x + 4, y + 3, 0xFFE6EBF4);
            context.method_25294(badgeX, y + 1, badgeX + badgeW, y + 13, 0xFF2A3346);
            drawMenuText(context, right, badgeX + 4, y + 3, 0xFFEFF4FF);
            return;
        }
        if (setting instanceof BindSetting bindSetting) {
            String value = (this.listeningBindSetting == bindSetting ? "..." : keyName(bindSetting.value())).toUpperCase();
            value = fitToWidth(value, 80);
            String left = setting.name().toUpperCase();
            int badgeW = styledWidth(value) + 8;
            int badgeX = x + PANEL_WIDTH - 4 - badgeW;
            int leftMax = Math.max(8, (badgeX - 6) - (x + 4));
            left = fitToWidth(left, leftMax);
            drawMenuText(context, left, x + 4, y + 3, 0xFFE6EBF4);
            context.method_25294(badgeX, y + 1, badgeX + badgeW, y + 13, 0xFF2A3346);
            drawMenuText(context, value, badgeX + 4, y + 3, 0xFFEFF4FF);
            return;
        }
        if (setting instanceof StringSetting stringSetting) {
            // This row shows a color swatch instead of text; the color is read from Chunkfinder's
            // Chunk Color Values, a ';'-separated list of key=hex entries.
            if ("Chunk Color".equals(stringSetting.name())) {
                Module chunkfinder = Platinum_clientClient.MODULES.named("Chunkfinder");
                StringSetting colors = chunkfinder == null ? null : chunkfinder.stringSetting("Chunk Color Values");
                // Stays at this default when the setting is missing, no entry has the chunkfinder
                // key, or its hex does not parse.
                int rgb = 0x00FF00;
                if (colors != null) {
                    String raw = colors.value();
                    if (raw != null) {
                        for (String part : raw.split(";")) {
                            String p = part.trim();
                            if (p.isEmpty()) continue;
                            int eq = p.indexOf('=');
                            // Skips entries with an empty key or an empty value, e.g. "=FF0000" or
                            // "key=".
                            if (eq <= 0 || eq >= p.length() - 1) continue;
                            if ("platinum_client:chunkfinder".equals(p.substring(0, eq).trim())) {
                                try {
                                    // Parsed as base 16 and masked to 24 bits;
                                    // "platinum_client:chunkfinder=FF8800" yields 0xFF8800. A
                                    // failed parse keeps the default, and the loop stops at the
                                    // first matching key either way.
                                    rgb = Integer.parseInt(p.substring(eq + 1).trim(), 16) & 0xFFFFFF;
                                } catch (Exception ignored) {
                                }
                                break;
                            }
                        }
                    }
                }
                drawMenuText(context, "CHUNK COLOR", x + 4, y + 3, 0xFFE6EBF4);
                int swatchSize = 10;
                int swatchX = x + PANEL_WIDTH - swatchSize - 4;
                fillRoundedRect(context, swatchX - 1, y + 2, swatchSize + 2, 10, 2, 0xFF1A2233);
                // Full alpha is ORed in because the stored value holds only RGB.
                fillRoundedRect(context, swatchX, y + 3, swatchSize, 8, 2, 0xFF000000 | rgb);
                return;
            }
            if ("Select Blocks".equals(stringSetting.name())) {
                int count = 0;
                String raw = stringSetting.value();
                if (raw != null && !raw.isBlank()) {
                    // Counts non-blank comma-separated entries; "a, ,b" gives 2.
                    for (String part : raw.split(",")) {
                        if (!part.trim().isEmpty()) count++;
                    }
                }
                drawMenuText(context, "BLOCKS: " + count + " SELECTED", x + 4, y + 3, 0xFFE6EBF4);
                return;
            }
            boolean typingThis = this.typingStringSetting == stringSetting;
            String value;
            if (typingThis) {
                boolean blinkOn = (System.currentTimeMillis() / 350L) % 2L == 0L;
                value = this.typingStringBuffer + (blinkOn ? "|" : " ");
            } else {
                value = stringSetting.value();
            }
            String right = fitToWidth(value, 88);
            int valueX;
            // While typing, the value is centered and the name is hidden, which gives the buffer
            // most of the row.
            if (typingThis) {
                valueX = x + (PANEL_WIDTH - styledWidth(right)) / 2;
            } else {
                String left = setting.name().toUpperCase();
                valueX = x + PANEL_WIDTH - 4 - styledWidth(right);
                // The name gets the space up to 6 units before the value, but never less than 8
                // units.
                int leftMax = Math.max(8, valueX - (x + 10));
                left = fitToWidth(left, leftMax);
                drawMenuText(context, left, x + 4, y + 3, 0xFFE6EBF4);
            }
            drawMenuText(context, right, valueX, y + 3, 0xFF69BEFF);
        }
    }

    private void drawBindRow(class_332 context, Module module, int x, int y) {
        // Shows "..." while this module is capturing a key, otherwise the key name, both
        // upper-cased.
        String value = (this.listeningModule == module ? "..." : keyName(module.key())).toUpperCase();
        value = fitToWidth(value, 80);
        drawMenuText(context, "KEYBIND", x + 4, y + 3, 0xFFE6EBF4);
        int badgeW = styledWidth(value) + 8;
        int badgeX = x + PANEL_WIDTH - 4 - badgeW;
        context.method_25294(badgeX, y + 1, badgeX + badgeW, y + 13, 0xFF2A3346);
        drawMenuText(context, value, badgeX + 4, y + 3, 0xFFEFF4FF);
    }

    /**
     * Both edges are inclusive, so a point on the line shared by two rows matches the earlier row
     * in the scan.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Two translucent halos at 4 and 2 units outside the panel, then the opaque body.
     */
    private static void drawPanelBlur(class_332 context, int x, int y, int width, int height) {
        fillRoundedRect(context, x - 4, y - 4, width + 8, height + 8, 12, 0x1020304A);
        fillRoundedRect(context, x - 2, y - 2, width + 4, height + 4, 10, 0x1C1A253A);
        fillRoundedRect(context, x, y, width, height, 8, 0xD0141926);
    }

    private static void fillRoundedRect(class_332 context, int x, int y, int width, int height, int radius, int color) {
        // The radius is limited to half the shorter side so the corner arcs never cross.
        int r = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        if (r == 0) {
            context.method_25294(x, y, x + width, y + height, color);
            return;
        }
        // The centre column spans the full height; the two side bands skip r units at the top and
        // bottom, and the loop below fills those corner areas.
        context.method_25294(x + r, y, x + width - r, y + height, color);
        context.method_25294(x, y + r, x + r, y + height - r, color);
        context.method_25294(x + width - r, y + r, x + width, y + height - r, color);
        for (int i = 0; i < r; i++) {
            // Each corner scanline is widened by the circle equation; with r 4, row 0 gets dx
            // floor(sqrt(16 - 9)) = 2 (inset 2), and row 3 gets dx 4 (no inset).
            int dx = (int) Math.floor(Math.sqrt(r * r - (r - i - 1) * (r - i - 1)));
            int left = r - dx;
            int right = width - r + dx;
            context.method_25294(x + left, y + i, x + right, y + i + 1, color);
            context.method_25294(x + left, y + height - i - 1, x + right, y + height - i, color);
        }
    }

    /**
     * The track runs from panelX + 4 for 88 units; with panelX 10 and the mouse at 58, t = 44 / 88
     * = 0.5, the midpoint of min..max. t is clamped, so dragging past either end pins the value to
     * that end.
     */
    private static void setNumberFromMouse(NumberSetting setting, double mouseX, int panelX) {
        int trackX = panelX + 4;
        int trackW = PANEL_WIDTH - 8;
        double t = (mouseX - trackX) / Math.max(1.0, trackW);
        t = Math.max(0.0, Math.min(1.0, t));
        double value = setting.min() + (setting.max() - setting.min()) * t;
        setting.setValue(value);
    }

    /**
     * An unparsable buffer, such as an empty one or a lone ".", is dropped without saving, and
     * typing mode ends in both cases.
     */
    private void applyTypedNumber() {
        if (this.typingNumberSetting == null) {
            return;
        }
        try {
            this.typingNumberSetting.setValue(Double.parseDouble(this.typingBuffer));
            saveState();
        } catch (NumberFormatException ignored) {
        }
        this.typingNumberSetting = null;
        this.typingBuffer = "";
    }
    private void applyTypedString() {
        if (this.typingStringSetting == null) {
            return;
        }
        // A blank buffer is stored as "Player" instead of an empty value.
        this.typingStringSetting.setValue(this.typingStringBuffer.isBlank() ? "Player" : this.typingStringBuffer);
        saveState();
        this.typingStringSetting = null;
        this.typingStringBuffer = "";
    }

    /**
     * Line breaks are removed, and code points are dropped from the end until method_1727 on
     * field_22793 reports at most 86; this measures without UI_STYLE, unlike styledWidth.
     */
    private void appendStringText(String text) {
        if (text == null || text.isEmpty()) return;
        String cleaned = text.replace("\r", "").replace("\n", "");
        if (cleaned.isEmpty()) return;
        String next = this.typingStringBuffer + cleaned;
        while (!next.isEmpty() && this.field_22793.method_1727(next) > 86) {
            next = next.substring(0, next.offsetByCodePoints(next.length(), -1));
        }
        this.typingStringBuffer = next;
    }

    /**
     * Bit 1 of the modifiers is read as shift. Letters 65..90 become 'a'..'z' (upper-case with
     * shift), shifted digit keys use shiftedNumber, and keypad keys 320..329 give digits whatever
     * the modifiers. Unlisted keys return null.
     */
    private static String typedCharacter(int keyCode, int modifiers) {
        boolean shift = (modifiers & 1) != 0;
        if (keyCode >= 65 && keyCode <= 90) {
            char c = (char) ('a' + (keyCode - 65));
            return String.valueOf(shift ? Character.toUpperCase(c) : c);
        }
        if (keyCode >= 48 && keyCode <= 57) {
            char c = (char) ('0' + (keyCode - 48));
            return String.valueOf(shift ? shiftedNumber(c, true) : c);
        }
        if (keyCode >= 320 && keyCode <= 329) {
            char c = (char) ('0' + (keyCode - 320));
            return String.valueOf(c);
        }
        if (keyCode == 45) return shift ? "_" : "-";
        if (keyCode == 61) return shift ? "+" : "=";
        if (keyCode == 91) return shift ? "{" : "[";
        if (keyCode == 93) return shift ? "}" : "]";
        if (keyCode == 59) return shift ? ":" : ";";
        if (keyCode == 39) return shift ? "\"" : "'";
        if (keyCode == 44) return shift ? "<" : ",";
        if (keyCode == 46 || keyCode == 330) return ".";
        if (keyCode == 47) return shift ? "?" : "/";
        if (keyCode == 92) return shift ? "|" : "\\";
        if (keyCode == 96) return shift ? "~" : "`";
        return null;
    }

    /**
     * Maps a digit to the symbol on the same key; when shift is false, the character is returned
     * unchanged.
     */
    private static char shiftedNumber(char c, boolean shift) {
        if (!shift) return c;
        return switch (c) {
            case '1' -> '!';
            case '2' -> '@';
            case '3' -> '#';
            case '4' -> '$';
            case '5' -> '%';
            case '6' -> '^';
            case '7' -> '&';
            case '8' -> '*';
            case '9' -> '(';
            case '0' -> ')';
            default -> c;
        };
    }
    /**
     * The shadow keeps the alpha and divides each RGB channel by 3; 0xFF3FA9FF becomes 0xFF153855.
     * It is drawn at three offsets (right, down, diagonal) before the main text for a thicker
     * outline.
     */
    private void drawMenuText(class_332 context, String text, int x, int y, int color) {
        String upper = text.toUpperCase(Locale.ROOT);
        int shadow = (color & 0xFF000000) | (((color >> 16) & 0xFF) / 3 << 16) | (((color >> 8) & 0xFF) / 3 << 8) | ((color & 0xFF) / 3);
        class_2561 styled = class_2561.method_43470(upper).method_10862(UI_STYLE);
        context.method_51439(this.field_22793, styled, x + 1, y, shadow, false);
        context.method_51439(this.field_22793, styled, x, y + 1, shadow, false);
        context.method_51439(this.field_22793, styled, x + 1, y + 1, shadow, false);
        context.method_51439(this.field_22793, styled, x, y, color, false);
    }

    /**
     * Truncates by adding one char at a time until the next would exceed maxWidth, with no
     * ellipsis; a string that already fits is returned unchanged.
     */
    private String fitToWidth(String text, int maxWidth) {
        if (styledWidth(text) <= maxWidth) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String next = builder.toString() + c;
            if (styledWidth(next) > maxWidth) {
                break;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    private int styledWidth(String text) {
        return this.field_22793.method_27525(class_2561.method_43470(text).method_10862(UI_STYLE));
    }

    /**
     * The start offset is always (0, 0); scale comes from Platinum+'s Scale setting, defaults to
     * 1.0, and is clamped to 0.3..4.0, so a Scale of 5 gives 4.0.
     */
    private Layout layout() {
        Module platinumPlus = Platinum_clientClient.MODULES.named("Platinum+");
        double scaleValue = 1.0;
        if (platinumPlus != null) {
            NumberSetting scaleSetting = platinumPlus.numberSetting("Scale");
            if (scaleSetting != null) {
                scaleValue = scaleSetting.value();
            }
        }
        float scale = (float) Math.max(0.3, Math.min(4.0, scaleValue));
        return new Layout(0, 0, scale);
    }

    /**
     * The default row at (24, 18) with a 102-unit stride applies only if the map is still empty;
     * then every panel is clamped so its header stays inside the scaled bounds.
     */
    private void ensurePanelPositions(Layout layout) {
        if (this.panelPositions.isEmpty()) {
            int x = 24;
            int y = 18;
            for (Category category : Category.values()) {
                this.panelPositions.put(category, new ClientConfig.PanelState(x, y));
                x += PANEL_WIDTH + GAP;
            }
        }

        int maxX = Math.max(0, (int) Math.floor((this.field_22789 - layout.startX) / layout.scale) - PANEL_WIDTH);
        for (Category category : Category.values()) {
            ClientConfig.PanelState position = this.panelPositions.get(category);
            int maxY = Math.max(0, (int) Math.floor((this.field_22790 - layout.startY) / layout.scale) - HEADER_HEIGHT);
            position.x = clamp(position.x, 0, maxX);
            position.y = clamp(position.y, 0, maxY);
        }
    }

    /**
     * Checks every pair of panels for rectangle overlap using their current heights, which depend
     * on expansion. On the first overlap found, all panels are reset to one row.
     */
    private void normalizeLayoutIfOverlapping() {
        Category[] categories = Category.values();
        boolean overlap = false;
        for (int i = 0; i < categories.length; i++) {
            ClientConfig.PanelState a = this.panelPositions.get(categories[i]);
            if (a == null) continue;
            for (int j = i + 1; j < categories.length; j++) {
                ClientConfig.PanelState b = this.panelPositions.get(categories[j]);
                if (b == null) continue;
                boolean xOverlap = a.x < b.x + PANEL_WIDTH && b.x < a.x + PANEL_WIDTH;
                boolean yOverlap = a.y < b.y + panelHeight(categories[j]) && b.y < a.y + panelHeight(categories[i]);
                if (xOverlap && yOverlap) {
                    overlap = true;
                    break;
                }
            }
            if (overlap) break;
        }
        if (!overlap) {
            return;
        }
        // The stride is PANEL_WIDTH + GAP = 102, so the third category lands at x 8 + 204 = 212; x
        // advances even for a missing entry, so each slot stays tied to its category's place in
        // the order.
        int x = 8;
        int y = 18;
        for (Category category : categories) {
            ClientConfig.PanelState pos = this.panelPositions.get(category);
            if (pos != null) {
                pos.x = x;
                pos.y = y;
            }
            x += PANEL_WIDTH + GAP;
        }
    }

    /**
     * Example: three modules, one expanded with two visible settings, give 14 + 36 + 12 + 24 = 86.
     */
    private int panelHeight(Category category) {
        int height = HEADER_HEIGHT;
        for (Module module : modulesForCategory(category)) {
            height += MODULE_ROW_HEIGHT;
            if (module.expanded()) {
                height += SETTING_ROW_HEIGHT;
                height += orderedVisibleSettings(module).size() * SETTING_ROW_HEIGHT;
            }
        }
        return height;
    }

    /**
     * Only visible settings are listed; the stream sort is stable, so settings of the same kind
     * keep their declared order.
     */
    private List<Setting<?>> orderedVisibleSettings(Module module) {
        // Chunkfinder keeps its declared setting order; other modules are grouped by setting type.
        if ("Chunkfinder".equals(module.name())) {
            return module.settings().stream().filter(Setting::visible).toList();
        }
        return module.settings().stream().filter(Setting::visible).sorted((a, b) -> Integer.compare(settingOrder(a), settingOrder(b))).toList();
    }

    /**
     * Ranks number, enum, boolean, bind, then everything else, StringSetting included, as 4.
     */
    private static int settingOrder(Setting<?> setting) {
        if (setting instanceof NumberSetting) return 0;
        if (setting instanceof EnumSetting) return 1;
        if (setting instanceof BooleanSetting) return 2;
        if (setting instanceof BindSetting) return 3;
        return 4;
    }

    private static int clamp(int val, int min, int max) {
        return Math.max(min, Math.min(max, val));
    }

    private List<Module> modulesForCategory(Category category) {
        return Platinum_clientClient.MODULES.in(category);
    }

    /**
     * Nothing is written while there are no positions; otherwise CONFIG's panel map is replaced
     * with the same PanelState objects held here.
     */
    private void saveState() {
        if (this.panelPositions.isEmpty()) {
            return;
        }
        Platinum_clientClient.CONFIG.panels().clear();
        Platinum_clientClient.CONFIG.panels().putAll(this.panelPositions);
        ClientConfig.save(Platinum_clientClient.MODULES, this.panelPositions);
    }

    /**
     * -1 is the cleared-bind marker and reads NONE; other names lose the 13-character
     * "key.keyboard." prefix, so "key.keyboard.r" becomes "r".
     */
    private String keyName(int key) {
        if (key == -1) {
            return "NONE";
        }
        String name = class_3675.class_307.field_1668.method_1447(key).method_1441();
        if (name.startsWith("key.keyboard.")) {
            name = name.substring(13);
        }
        return name;
    }

    /**
     * Shared by drawing and every input handler so the matrix transform and the mouse conversion
     * use the same start and scale.
     */
    @Environment(EnvType.CLIENT)
    private record Layout(int startX, int startY, float scale) {
    }
}

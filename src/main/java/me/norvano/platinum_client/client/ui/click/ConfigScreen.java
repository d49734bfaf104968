/*
 * A small panel with Save, Load and Close buttons that writes or rereads the client config through
 * ClientConfig. method_25394 draws the panel and buttons at positions worked out from the screen
 * size on each frame, and method_25402 works out the same rectangles to hit-test a click, so the
 * two must stay in step. The status field is the only state they share: a click sets it and the
 * next frame draws it. Load replaces the CONFIG field on Platinum_clientClient with whatever
 * ClientConfig.load returns.
 */
package me.norvano.platinum_client.client.ui.click;

import java.nio.file.Files;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.config.ClientConfig;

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
 * Saves the modules' and panels' state to the config file, or reads it back and applies it as the
 * start does. The status line says what the last button did.
 */
@Environment(EnvType.CLIENT)
public final class ConfigScreen extends class_437 {
    private static final class_11719.class_11721 UI_FONT =
        new class_11719.class_11721(class_2960.method_60655("platinum_client", "ui"));
    private static final class_2583 UI_STYLE = class_2583.field_24360.method_27704(UI_FONT);
    /**
     * Empty until a button is clicked; while empty, no status line is drawn.
     */
    private String status = "";

    public ConfigScreen() {
        super(class_2561.method_43470("Config"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xB010121A);

        // The 180x90 panel is centred: in an 854x480 window it spans x 337 to 517 and y 195 to
        // 285, which puts the buttons at y 265.
        int x = this.field_22789 / 2 - 90;
        int y = this.field_22790 / 2 - 45;
        int w = 180;
        int h = 90;

        context.method_25294(x, y, x + w, y + h, 0xEE191D2A);
        drawUiText(context, "Config", x + 8, y + 8, 0xFFEFF4FF);
        if (!status.isEmpty()) drawUiText(context, status, x + 8, y + 30, 0xFF9FB6D9);

        // Three 52 px buttons, 4 px apart, fill the panel between its 8 px margins.
        int by = y + h - 20;
        drawButton(context, x + 8, by, "Save", 0xFF4DAFFF);
        drawButton(context, x + 64, by, "Load", 0xFF30394D);
        drawButton(context, x + 120, by, "Close", 0xFF2B3C56);

        // Called last, so whatever the base screen draws lands on top of the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // These layout numbers must match the ones in method_25394.
        int x = this.field_22789 / 2 - 90;
        int y = this.field_22790 / 2 - 45;
        int h = 90;
        int mx = (int) click.comp_4798();
        int my = (int) click.comp_4799();
        int by = y + h - 20;

        if (inside(mx, my, x + 8, by, 52, 14)) {
            // Passes the module registry and the panels of the current CONFIG to
            // ClientConfig.save.
            ClientConfig.save(Platinum_clientClient.MODULES, Platinum_clientClient.CONFIG.panels());
            status = "Saved";
            return true;
        }
        if (inside(mx, my, x + 64, by, 52, 14)) {
            // A missing file would load as an empty config and drop the panel positions, so the
            // current state is kept.
            if (!Files.isRegularFile(ClientConfig.file())) {
                status = "No saved config";
            } else {
                // The new object replaces CONFIG, so later Saves write its panels rather than the
                // ones held before.
                Platinum_clientClient.CONFIG = ClientConfig.load(Platinum_clientClient.MODULES);
                status = "Loaded";
            }
            return true;
        }
        // Close and Escape both go through method_25419.
        if (inside(mx, my, x + 120, by, 52, 14)) {
            method_25419();
            return true;
        }
        // Clicks outside the three buttons fall through to the base screen.
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // GLFW escape key.
        if (keyInput.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public void method_25419() {
        // Setting the client's screen to null returns to the game rather than to an earlier
        // screen; nothing happens while the screen has no client.
        if (field_22787 != null) field_22787.method_1507(null);
    }

    /**
     * Fills the 52x14 box in the given colour and puts the label 8 px in and 3 px down.
     */
    private void drawButton(class_332 context, int x, int y, String text, int color) {
        context.method_25294(x, y, x + 52, y + 14, color);
        drawUiText(context, text, x + 8, y + 3, 0xFFFFFFFF);
    }

    /**
     * Both edges count as inside, so a 52x14 button takes clicks across 53x15 pixels.
     */
    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    /**
     * Upper-cases the text before styling it with the platinum_client:ui font, so "Saved" is drawn
     * as SAVED.
     */
    private void drawUiText(class_332 context, String text, int x, int y, int color) {
        class_2561 styled = class_2561.method_43470(text.toUpperCase(java.util.Locale.ROOT)).method_10862(UI_STYLE);
        context.method_51439(this.field_22793, styled, x, y, color, false);
    }
}

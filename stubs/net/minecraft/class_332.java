// Stand-in for Minecraft's draw context (class_332), for running the mod without a GPU: paints
// fills, texts and item icons into a Java image through the JOML matrix stack, and keeps the
// texts drawn, with where and in which colour.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final class_310 client;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    public final List<String> texts = new ArrayList<>();
    /** The texts drawn, each with its top-left point on the image and its colour. */
    public final List<Drawn> drawn = new ArrayList<>();

    public class_332(class_310 client, BufferedImage image) {
        this.client = client;
        this.image = image;
        this.graphics = image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public int method_51421() {
        return image.getWidth();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = matrices.transformPosition(new Vector2f(x1, y1));
        Vector2f b = matrices.transformPosition(new Vector2f(x2, y2));
        int left = Math.round(Math.min(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y));
        int right = Math.round(Math.max(a.x, b.x));
        int bottom = Math.round(Math.max(a.y, b.y));
        graphics.setColor(new Color(color, true));
        graphics.fillRect(left, top, right - left, bottom - top);
    }

    /**
     * Shadow is ignored; the game draws a darker offset copy beneath.
     */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        Vector2f topLeft = matrices.transformPosition(new Vector2f(x, y));
        drawn.add(new Drawn(text, topLeft.x, topLeft.y, color));
        Vector2f at = matrices.transformPosition(new Vector2f(x, y + 7));
        float scale = matrices.m11();
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, Math.max(1, Math.round(9 * scale))));
        graphics.setColor(new Color(color, (color & 0xFF000000) != 0));
        graphics.drawString(text, at.x, at.y);
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    /** An item icon: a 16x16 square in a colour taken from the item's id. */
    public void method_51427(class_1799 stack, int x, int y) {
        int rgb = stack.method_7909().toString().hashCode() & 0xFFFFFF;
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | rgb);
    }

    /**
     * u, v and region sizes are ignored: the whole texture is stretched over the box, not just the
     * region.
     */
    public void method_25302(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        class_1043 registered = client.method_1531().get(texture);
        if (registered == null) {
            return;
        }
        Vector2f a = matrices.transformPosition(new Vector2f(x, y));
        Vector2f b = matrices.transformPosition(new Vector2f(x + width, y + height));
        graphics.drawImage(registered.image.image(), Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y), null);
    }

    public record Drawn(String text, float x, float y, int color) {
    }
}

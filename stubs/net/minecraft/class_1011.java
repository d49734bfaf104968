// Stand-in for Minecraft's native image (class_1011), for running the mod without the game: a
// Java image with ABGR pixels.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Pixels sit in a Java ARGB image, not native memory: useStb is ignored, and method_4305 swaps red
 * and blue to store an ABGR colour.
 */
public class class_1011 {
    private final BufferedImage image;

    public class_1011(int width, int height, boolean useStb) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) {
            throw new IOException("Not an image");
        }
        class_1011 out = new class_1011(read.getWidth(), read.getHeight(), true);
        out.image.getGraphics().drawImage(read, 0, 0, null);
        return out;
    }

    public void method_4305(int x, int y, int abgr) {
        int argb = (abgr & 0xFF00FF00) | ((abgr & 0xFF) << 16) | ((abgr >> 16) & 0xFF);
        image.setRGB(x, y, argb);
    }

    public int method_4307() {
        return image.getWidth();
    }

    public int method_4323() {
        return image.getHeight();
    }

    BufferedImage image() {
        return image;
    }
}

// Stand-in for Minecraft's input utilities (class_3675), for running the mod without a keyboard:
// reads the stand-in window's key table and names keys.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public static boolean method_15987(class_1041 window, int key) {
        return window.isKeyDown(key);
    }

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) {
            return new class_306(code);
        }
    }

    public static final class class_306 {
        private final int code;

        class_306(int code) {
            this.code = code;
        }

        /** The key's translation key, such as key.keyboard.r or key.keyboard.right.shift. */
        public String method_1441() {
            if ((code >= 65 && code <= 90) || (code >= 48 && code <= 57)) {
                return "key.keyboard." + Character.toLowerCase((char) code);
            }
            if (code >= 290 && code <= 314) {
                return "key.keyboard.f" + (code - 289);
            }
            // Keys not listed, such as escape, give key.keyboard.unknown here; the game names
            // them.
            return switch (code) {
                case 32 -> "key.keyboard.space";
                case 257 -> "key.keyboard.enter";
                case 258 -> "key.keyboard.tab";
                case 340 -> "key.keyboard.left.shift";
                case 341 -> "key.keyboard.left.control";
                case 342 -> "key.keyboard.left.alt";
                case 344 -> "key.keyboard.right.shift";
                case 345 -> "key.keyboard.right.control";
                case 346 -> "key.keyboard.right.alt";
                default -> "key.keyboard.unknown";
            };
        }
    }
}

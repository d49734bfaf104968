/*
 * Swaps the local player's own name for a configurable fake name in plain strings and in the two
 * text types used here, class_2561 and class_5481. Every protect overload first flattens its input
 * to a plain string and runs the String version. That version calls getFakeName, which returns
 * null unless the "NameProtect" module exists and is enabled. Text is returned unchanged whenever
 * there is no fake name, no real name, or nothing to replace.
 */
package me.norvano.platinum_client.client.feature;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.setting.StringSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public final class NameProtectController {
    private NameProtectController() {
    }

    /**
     * A null result means the module is missing or disabled, and every protect overload then
     * leaves its text untouched.
     */
    public static String getFakeName() {
        me.norvano.platinum_client.client.module.Module module = Platinum_clientClient.MODULES.named("NameProtect");
        if (module == null || !module.enabled()) {
            return null;
        }

        // A blank or missing "Fake Name" setting falls back to "Player" before the '&' codes are
        // converted.
        return colorCodes(value(module.stringSetting("Fake Name"), "Player"));
    }

    public static String protect(String text) {
        String fakeName = getFakeName();
        if (fakeName == null || text == null || text.isEmpty()) {
            return text;
        }

        String realName = realName();
        // Without a real name there is nothing to match, and an identical fake name would change
        // nothing.
        if (realName == null || realName.isBlank() || realName.equals(fakeName)) {
            return text;
        }

        // Replaces every exact, case-sensitive match; with real "Alex" and fake "§aHidden", "Alex
        // joined" becomes "§aHidden joined".
        return text.replace(realName, fakeName);
    }

    public static class_2561 protect(class_2561 text) {
        if (text == null) {
            return null;
        }

        String protectedText = protect(text.getString());
        // Returns the same instance when nothing changed, so callers get their original object
        // back.
        if (protectedText == null || protectedText.equals(text.getString())) {
            return text;
        }

        // The result is a single literal with only the outer style from method_10866 applied.
        return class_2561.method_43470(protectedText).method_10862(text.method_10866());
    }

    public static class_5481 protect(class_5481 text) {
        if (text == null) {
            return null;
        }

        String raw = toPlainString(text);
        String protectedText = protect(raw);
        if (protectedText == null || protectedText.equals(raw)) {
            return text;
        }

        // The rebuilt text carries no style.
        return class_2561.method_43470(protectedText).method_30937();
    }

    public static String toPlainString(class_5481 text) {
        if (text == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // Returning true keeps the visit going over every code point; styles are ignored.
        text.accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }

    private static String realName() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return null;
        }

        return client.method_1548() == null ? null : client.method_1548().method_1676();
    }

    private static String value(StringSetting setting, String fallback) {
        if (setting == null) {
            return fallback;
        }

        String value = setting.value();
        return value == null || value.isBlank() ? fallback : value;
    }

    // Turns '&'-prefixed color codes into section-sign formatting codes.
    private static String colorCodes(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // The bounds check copies a trailing '&' as is; "&z" is also left unchanged.
            if (c == '&' && i + 1 < value.length() && isColorCode(value.charAt(i + 1))) {
                builder.append('§');
                i++;
                // Only the code letter is lowercased: "&AJo" becomes "§aJo".
                builder.append(Character.toLowerCase(value.charAt(i)));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static boolean isColorCode(char c) {
        char lower = Character.toLowerCase(c);
        // Accepts 0-9, a-f, k-o and r, in either case.
        return lower >= '0' && lower <= '9'
            || lower >= 'a' && lower <= 'f'
            || lower == 'k' || lower == 'l' || lower == 'm'
            || lower == 'n' || lower == 'o' || lower == 'r';
    }
}

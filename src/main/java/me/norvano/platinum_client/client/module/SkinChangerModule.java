package me.norvano.platinum_client.client.module;

import me.norvano.platinum_client.client.module.setting.StringSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_8685;

@Environment(EnvType.CLIENT)
public final class SkinChangerModule extends Module {
    /**
     * The Player name starts blank, so every skin stays as given until a name is entered.
     */
    public SkinChangerModule(String name, Category category, String description) {
        super(name, category, description);
        addSetting(new StringSetting("Player", ""));
    }

    /**
     * The skin the player is drawn with: while on, your own player takes the skin of the player
     * named in Player from the server's player list, so nothing is downloaded. Other players, a
     * blank name and a name missing from the list keep the skin given.
     */
    public class_8685 skin(class_742 player, class_8685 own) {
        // The lookup may give null, which is handled like a blank name.
        StringSetting target = stringSetting("Player");
        class_310 client = class_310.method_1551();
        // Only the client's own player is changed. Any other player, or no client, keeps the given
        // skin.
        if (!enabled() || target == null || target.value().isBlank() || client == null || player != client.field_1724) {
            return own;
        }

        class_634 networkHandler = client.method_1562();
        // The name is trimmed, so spaces around a typed name still match. With no network handler
        // nothing is looked up.
        class_640 entry = networkHandler == null ? null : networkHandler.method_2874(target.value().trim());
        // An entry without skin textures falls back to the given skin rather than returning null.
        return entry == null || entry.method_52810() == null ? own : entry.method_52810();
    }
}

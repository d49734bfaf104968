package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

// Filled in by issue 3; until then it only has the members its callers use.
@Environment(EnvType.CLIENT)
public final class AutoInventoryTotemController {
    private AutoInventoryTotemController() {
    }

    public static void enable() {
    }

    public static void disable() {
    }

    public static void tick(class_310 client, int delay, boolean hotbar, int totemSlot, boolean autoSwitch, boolean forceTotem, boolean autoOpen, int stayOpenFor) {
    }
}

package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

// Filled in by issue 3; until then it only has the members its callers use.
@Environment(EnvType.CLIENT)
public final class AutoLogController {
    private AutoLogController() {
    }

    public static void enable() {
    }

    public static void disable() {
    }

    public static void tick(class_310 client) {
    }
}

package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

// Filled in by issue 5; until then it only has the members its callers use.
@Environment(EnvType.CLIENT)
public final class LightDebugRenderer {
    private LightDebugRenderer() {
    }

    public static void tick(class_310 client) {
    }
}

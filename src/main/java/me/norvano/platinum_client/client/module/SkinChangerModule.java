package me.norvano.platinum_client.client.module;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

// Filled in by issue 6; until then it only has the members its callers use.
@Environment(EnvType.CLIENT)
public final class SkinChangerModule extends Module {
    public SkinChangerModule(String name, Category category, String description) {
        super(name, category, description);
    }
}

package me.norvano.platinum_client.client.ui.click;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

// Filled in by issue 4; until then it only has the members its callers use.
@Environment(EnvType.CLIENT)
public final class ConfigScreen extends class_437 {
    public ConfigScreen() {
        super(class_2561.method_43470("Config"));
    }
}

package me.norvano.platinum_client.client.ui.click;

import me.norvano.platinum_client.client.module.setting.StringSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

// Filled in by issue 4; until then it only has the members its callers use.
@Environment(EnvType.CLIENT)
public final class BlockColorScreen extends class_437 {
    public BlockColorScreen(class_437 parent, class_2960 id, StringSetting colors) {
        super(class_2561.method_43470("Block Color"));
    }
}

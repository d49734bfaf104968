package me.norvano.platinum_client.client.module;

import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class SpotiPlayModule extends Module {
    public SpotiPlayModule(String name, Category category, String description) {
        super(name, category, description);
        addSetting(new BooleanSetting("Show Album Art", true));
        addSetting(new BooleanSetting("Edit Position", false));
        addSetting(new NumberSetting("Scale", 1.0, 0.6, 1.6, 0.05));
        addSetting(new NumberSetting("Width", 280.0, 200.0, 500.0, 1.0));
        addSetting(new NumberSetting("X", 110.0, 0.0, 4000.0, 1.0));
        addSetting(new NumberSetting("Y", 95.0, 0.0, 2000.0, 1.0));
    }

    @Override
    public void onTick(class_310 client) {
    }
}

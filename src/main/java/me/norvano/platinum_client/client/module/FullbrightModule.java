package me.norvano.platinum_client.client.module;

import me.norvano.platinum_client.client.feature.FullbrightController;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1944;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class FullbrightModule extends PlatinumModule {
    public FullbrightModule(String name, Category category, String description) {
        super(name, category, description);
        addSetting(new EnumSetting<>("Mode", FullbrightController.Mode.GAMMA) {
            @Override
            protected void onChanged(FullbrightController.Mode previousValue, FullbrightController.Mode newValue) {
                FullbrightController.modeChanged(class_310.method_1551(), FullbrightModule.this, previousValue, newValue);
            }
        });
        addSetting(new EnumSetting<>("Light Type", class_1944.field_9282, this::isLuminanceMode) {
            @Override
            protected void onChanged(class_1944 previousValue, class_1944 newValue) {
                if (FullbrightModule.this.enabled()) {
                    FullbrightController.reloadLuminance(class_310.method_1551());
                }
            }
        });
        addSetting(new NumberSetting("Minimum Light Level", 15.0, 0.0, 15.0, 1.0, this::isLuminanceMode) {
            @Override
            protected void onChanged(Double previousValue, Double newValue) {
                if (FullbrightModule.this.enabled()) {
                    FullbrightController.reloadLuminance(class_310.method_1551());
                }
            }
        });
    }

    @Override
    protected void onEnable(class_310 client) {
        FullbrightController.enable(client, this);
    }

    @Override
    protected void onDisable(class_310 client) {
        FullbrightController.disable(client, this);
    }

    @Override
    public void onTick(class_310 client) {
        FullbrightController.tick(client, this);
    }

    private boolean isLuminanceMode() {
        EnumSetting<FullbrightController.Mode> mode = enumSetting("Mode");
        return mode != null && mode.value() == FullbrightController.Mode.LUMINANCE;
    }
}

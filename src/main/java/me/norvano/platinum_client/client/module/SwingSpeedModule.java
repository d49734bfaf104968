package me.norvano.platinum_client.client.module;

import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class SwingSpeedModule extends Module {
    public SwingSpeedModule(String name, Category category, String description) {
        super(name, category, description);
        // At Speed 1.0 the duration comes back unchanged.
        addSetting(new NumberSetting("Speed", 1.0, 0.1, 5.0, 0.1));
    }

    /**
     * The hand-swing duration in ticks: while on, the vanilla duration divided by Speed, rounded
     * to the nearest tick and at least 1. Speed 2.0 turns 6 ticks into 3.
     */
    public int swingDuration(int vanillaDuration) {
        NumberSetting speed = numberSetting("Speed");
        if (!enabled() || speed == null) {
            return vanillaDuration;
        }
        // The floor of 1 stops a high Speed from giving a zero-tick swing. 2 ticks at Speed 5.0
        // rounds 0.4 to 0, which is lifted to 1.
        return Math.max(1, (int) Math.round(vanillaDuration / speed.value()));
    }
}

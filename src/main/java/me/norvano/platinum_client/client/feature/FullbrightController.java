package me.norvano.platinum_client.client.feature;

import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1944;
import net.minecraft.class_310;

/**
 * Utility controller for fullbright.
 */
@Environment(EnvType.CLIENT)
public final class FullbrightController {
    private static final double MAX_GAMMA = 1.0D;
    private static final int NIGHT_VISION_DURATION = 420;
    /**
     * Gamma from before GAMMA mode took over; null means there is nothing to restore.
     */
    private static Double previousGamma;

    private FullbrightController() {
    }

    /**
     * Applies the selected fullbright strategy when the module is enabled.
     */
    public static void enable(class_310 client, Module module) {
        // No previous mode is passed, so only the apply steps in sync run.
        sync(client, module, null, mode(module));
    }

    /**
     * Removes the active fullbright strategy and restores changed client state.
     *
     * @param client Minecraft client instance
     * @param module Fullbright module
     */
    public static void disable(class_310 client, Module module) {
        // Without a client the saved gamma is dropped rather than restored.
        if (client == null) {
            previousGamma = null;
            return;
        }

        // The mode still selected is taken as the one to undo.
        Mode previousMode = mode(module);

        if (previousMode == Mode.GAMMA) {
            restoreGamma(client);
            disableNightVision(client);
        } else if (previousMode == Mode.POTION) {
            disableNightVision(client);
        }

        if (previousMode == Mode.LUMINANCE) {
            reloadRenderer(client);
        }
    }

    /**
     * Refreshes temporary gamma and night vision state for active strategies.
     */
    public static void tick(class_310 client, Module module) {
        if (client == null || !module.enabled()) {
            return;
        }

        Mode mode = mode(module);

        // Reapplied every tick, so an outside change to gamma or a removed effect is put back.
        if (mode == Mode.GAMMA) {
            ensureGamma(client);
            ensureNightVision(client);
        } else if (mode == Mode.POTION) {
            ensureNightVision(client);
        }
    }

    /**
     * Synchronizes client state after the active fullbright strategy changes.
     */
    public static void modeChanged(class_310 client, Module module, Mode previousMode, Mode newMode) {
        if (client == null || !module.enabled()) {
            return;
        }

        sync(client, module, previousMode, newMode);
    }

    /**
     * Reloads the world renderer so luminance changes take effect.
     *
     * @param client Minecraft client instance
     */
    public static void reloadLuminance(class_310 client) {
        reloadRenderer(client);
    }

    /**
     * Returns the configured minimum light level for luminance rendering.
     *
     * @param module Fullbright module
     * @param lightType Light type being queried
     * @return minimum light level, or 0 when luminance mode is not active or the type is not the
     *         module's Light Type
     */
    public static int getLuminance(Module module, class_1944 lightType) {
        if (!module.enabled() || mode(module) != Mode.LUMINANCE) {
            return 0;
        }

        // Only the Light Type chosen in the module is raised; without that setting every type is.
        EnumSetting<class_1944> type = module.enumSetting("Light Type");
        if (type != null && type.value() != lightType) {
            return 0;
        }

        NumberSetting minimumLightLevel = module.numberSetting("Minimum Light Level");
        if (minimumLightLevel == null) {
            return 0;
        }

        // Rounded to the nearest integer, so 7.5 gives 8 and 7.4 gives 7.
        return (int) Math.round(minimumLightLevel.value());
    }

    private static void sync(class_310 client, Module module, Mode previousMode, Mode newMode) {
        // The old mode is torn down before the new one is applied; GAMMA also owns a night vision
        // effect, which is removed along with it.
        if (previousMode == Mode.GAMMA && newMode != Mode.GAMMA) {
            restoreGamma(client);
            disableNightVision(client);
        }

        if (previousMode == Mode.POTION && newMode != Mode.POTION) {
            disableNightVision(client);
        }

        // Both entering and leaving LUMINANCE need a renderer reload.
        if (previousMode == Mode.LUMINANCE || newMode == Mode.LUMINANCE) {
            reloadRenderer(client);
        }

        if (newMode == Mode.GAMMA) {
            ensureGamma(client);
            ensureNightVision(client);
        } else if (newMode == Mode.POTION) {
            ensureNightVision(client);
        }
    }

    private static void ensureGamma(class_310 client) {
        if (client.field_1690 == null) {
            return;
        }

        // Captured only while nothing is saved, so repeated calls never overwrite the original
        // value with MAX_GAMMA.
        if (previousGamma == null) {
            previousGamma = client.field_1690.method_42473().method_41753();
        }

        if (client.field_1690.method_42473().method_41753() != MAX_GAMMA) {
            client.field_1690.method_42473().method_41748(MAX_GAMMA);
        }
    }

    private static void restoreGamma(class_310 client) {
        if (client.field_1690 == null || previousGamma == null) {
            return;
        }

        client.field_1690.method_42473().method_41748(previousGamma);
        previousGamma = null;
    }

    private static void ensureNightVision(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }

        class_1293 effect = client.field_1724.method_6112(class_1294.field_5925);

        // A new effect replaces one that is missing or whose value is below NIGHT_VISION_DURATION,
        // so ticking keeps it topped up.
        if (effect == null || effect.method_5584() < NIGHT_VISION_DURATION) {
            client.field_1724.method_6092(new class_1293(class_1294.field_5925, NIGHT_VISION_DURATION, 0, false, false));
        }
    }

    private static void disableNightVision(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }

        // Only the short effect that ensureNightVision keeps up is removed; a longer one is the
        // player's own.
        class_1293 effect = client.field_1724.method_6112(class_1294.field_5925);
        if (effect != null && effect.method_5584() <= NIGHT_VISION_DURATION) {
            client.field_1724.method_6016(class_1294.field_5925);
        }
    }

    private static void reloadRenderer(class_310 client) {
        if (client == null || client.field_1769 == null) {
            return;
        }

        client.field_1769.method_3279();
    }

    private static Mode mode(Module module) {
        EnumSetting<Mode> setting = module.enumSetting("Mode");
        // A missing Mode setting falls back to GAMMA.
        return setting != null ? setting.value() : Mode.GAMMA;
    }

    /**
     * Defines the supported client-side fullbright techniques.
     */
    @Environment(EnvType.CLIENT)
    public enum Mode {
        GAMMA,
        POTION,
        LUMINANCE
    }
}

package me.norvano.platinum_client.client.feature;

import me.norvano.platinum_client.client.module.setting.BooleanSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5498;

/**
 * Utility controller for freelook.
 */
@Environment(EnvType.CLIENT)
public final class FreelookController {
    private static boolean active;
    private static float yaw;
    private static float pitch;
    private static boolean seeThroughWalls;

    private FreelookController() {
    }

    /**
     * Enables freelook from the player's current rotation.
     */
    public static void enable(class_310 client, me.norvano.platinum_client.client.module.Module module) {
        // Without a player freelook stays off, so later look deltas are ignored.
        if (client == null || client.field_1724 == null) {
            active = false;
            return;
        }

        active = true;
        // The rotation starts from the player's; applyLookDelta changes only these copies, never
        // the player.
        yaw = client.field_1724.method_36454();
        pitch = client.field_1724.method_36455();
        updateSettings(module);
        client.field_1690.method_31043(class_5498.field_26665);
    }

    /**
     * Switches back to first person and clears freelook state.
     */
    public static void disable() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            // Disabling always switches to this fixed perspective value rather than one saved at
            // enable.
            client.field_1690.method_31043(class_5498.field_26664);
        }
        active = false;
        seeThroughWalls = false;
    }

    /**
     * Keeps freelook options synchronized while active.
     */
    public static void tick(class_310 client, me.norvano.platinum_client.client.module.Module module) {
        if (!active) {
            return;
        }
        // Losing the player while active ends freelook.
        if (client == null || client.field_1724 == null) {
            disable();
            return;
        }

        updateSettings(module);
    }

    /**
     * Returns whether freelook camera state is active.
     *
     * @return whether freelook is active
     */
    public static boolean isActive() {
        return active;
    }

    /**
     * Returns whether freelook should render hidden targets through walls.
     *
     * @return whether targets should render through walls
     */
    public static boolean shouldSeeThroughWalls() {
        return active && seeThroughWalls;
    }

    /**
     * Returns the freelook camera yaw.
     */
    public static float cameraYaw() {
        return yaw;
    }

    /**
     * Returns the freelook camera pitch.
     */
    public static float cameraPitch() {
        return pitch;
    }

    /**
     * Applies cursor movement to the freelook camera rotation.
     */
    public static void applyLookDelta(double deltaX, double deltaY) {
        if (!active) {
            return;
        }
        // Deltas are added as given, without sensitivity scaling; yaw is left unwrapped, while
        // pitch is clamped to [-90, 90].
        yaw = (float) (yaw + deltaX);
        pitch = class_3532.method_15363((float) (pitch + deltaY), -90f, 90f);
    }

    private static void updateSettings(me.norvano.platinum_client.client.module.Module module) {
        // A missing module or setting turns See Through Walls off.
        if (module == null) {
            seeThroughWalls = false;
            return;
        }
        BooleanSetting seeThrough = module.booleanSetting("See Through Walls");
        seeThroughWalls = seeThrough != null && seeThrough.value();
    }
}

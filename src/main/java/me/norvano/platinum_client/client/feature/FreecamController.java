/*
 * Runs a detached camera held in static state. enable copies the player's position and rotation,
 * saves four client options, turns off view bobbing, FOV effects and chunk culling, and switches
 * perspective. Each frame, renderFrame reads WASD, space, shift and control straight from the
 * window and moves the camera with time-scaled velocity. applyLookDelta and adjustSpeedFromScroll
 * feed mouse input in. Each tick, tick releases the movement bindings so the body stays still, and
 * it calls disable if the player or world disappears. disable puts the saved options back.
 */
package me.norvano.platinum_client.client.feature;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import me.norvano.platinum_client.mixin.client.MinecraftClientAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

/**
 * Utility controller for freecam.
 */
@Environment(EnvType.CLIENT)
public final class FreecamController {
    /**
     * Guards every entry point, so calls made before enable or after disable do nothing.
     */
    private static boolean active;
    private static class_243 cameraPos = class_243.field_1353;
    private static float cameraYaw;
    private static float cameraPitch;
    private static class_243 anchorPos = class_243.field_1353;
    /**
     * Base speed, starting at 1.0 or the "Speed" setting, that scroll input adjusts. Movement
     * multiplies it by 2, doubles it again with sprint, and multiplies by 5 for velocity.
     */
    private static double cameraSpeed;
    /**
     * The velocity fields carry over between frames so that "Smoothing" can blend toward the
     * target.
     */
    private static double velocityX;
    private static double velocityY;
    private static double velocityZ;
    /**
     * Wall-clock milliseconds of the last movement step, set in enable so the first frame's delta
     * is small.
     */
    private static long lastFrameTime;
    private static long inputSettleUntilMs;

    /**
     * The saved fields are filled by enable before it changes those options, and disable writes
     * them back.
     */
    private static boolean savedBobView;
    private static double savedFovEffectScale;
    private static class_5498 savedPerspective;
    private static boolean savedChunkCullingEnabled;

    private FreecamController() {
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Returns the free camera x position.
     */
    public static double cameraX() {
        return cameraPos.field_1352;
    }

    /**
     * Returns the free camera y position.
     */
    public static double cameraY() {
        return cameraPos.field_1351;
    }

    /**
     * Returns the free camera z position.
     */
    public static double cameraZ() {
        return cameraPos.field_1350;
    }

    /**
     * Returns the free camera yaw.
     */
    public static float cameraYaw() {
        return cameraYaw;
    }

    /**
     * Returns the free camera pitch.
     */
    public static float cameraPitch() {
        return cameraPitch;
    }

    /**
     * Enables freecam and captures camera/render state.
     */
    public static void enable(class_310 client) {
        class_746 player = client.field_1724;
        // A second enable while already active returns here, so the saved options are not
        // overwritten with freecam's own values.
        if (active || player == null || client.field_1687 == null) {
            return;
        }

        active = true;
        cameraSpeed = 1.0;
        velocityX = 0.0;
        velocityY = 0.0;
        velocityZ = 0.0;
        lastFrameTime = System.currentTimeMillis();

        // Opens a 175 ms window after activation, which isInInputSettleWindow reports to callers.
        inputSettleUntilMs = lastFrameTime + 175L;

        // The camera starts where player.method_33571 reports and at the player's yaw and pitch.
        // anchorPos is built from the three separate coordinate getters.
        cameraPos = player.method_33571();
        cameraYaw = player.method_36454();
        cameraPitch = player.method_36455();
        anchorPos = new class_243(player.method_23317(), player.method_23318(), player.method_23321());

        // These saves must come before the changes below, or disable would restore freecam's own
        // settings.
        savedBobView = client.field_1690.method_42448().method_41753();
        savedFovEffectScale = client.field_1690.method_42454().method_41753();
        savedPerspective = client.field_1690.method_31044();
        savedChunkCullingEnabled = ((MinecraftClientAccessor) client).platinum$isChunkCullingEnabled();

        // Without a "Speed" setting the camera keeps the 1.0 set above.
        NumberSetting speedSetting = number("Speed");
        if (speedSetting != null) {
            cameraSpeed = speedSetting.value();
        }

        client.field_1690.method_42454().method_41748(0.0);
        client.field_1690.method_42448().method_41748(false);
        client.field_1690.method_31043(class_5498.field_26665);
        ((MinecraftClientAccessor) client).platinum$setChunkCullingEnabled(false);

        // Only horizontal motion is cancelled, so the vertical component of the player's velocity
        // is kept.
        class_243 velocity = player.method_18798();
        player.method_18800(0.0, velocity.field_1351, 0.0);

        // Releases movement bindings held at the moment of toggling so the body does not keep
        // walking.
        unpress(client);
    }

    /**
     * Disables freecam and restores captured camera/render state.
     */
    public static void disable(class_310 client) {
        // Nothing was captured unless enable ran, or it was restored already.
        if (!active) {
            return;
        }
        active = false;
        cameraPos = class_243.field_1353;
        velocityX = 0.0;
        velocityY = 0.0;
        velocityZ = 0.0;

        client.field_1690.method_42448().method_41748(savedBobView);
        client.field_1690.method_42454().method_41748(savedFovEffectScale);
        // If no perspective was stored, the current one is left as it is.
        if (savedPerspective != null) {
            client.field_1690.method_31043(savedPerspective);
        }
        ((MinecraftClientAccessor) client).platinum$setChunkCullingEnabled(savedChunkCullingEnabled);

        unpress(client);
    }

    /**
     * Keeps movement keys from reaching the player while freecam is active.
     */
    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        // When the player or world is gone while active, tick is where freecam switches itself off
        // and restores the options.
        if (!active || player == null || client.field_1687 == null) {
            if (active) {
                disable(client);
            }
            return;
        }

        long now = System.currentTimeMillis();
        boolean settleActive = now < inputSettleUntilMs;

        if (settleActive) {
            blockKeysToBody(client);
            return;
        }

        // Outside the settle window the bindings are released too, so they are cleared on every
        // tick while active.
        blockKeysToBody(client);
    }

    /**
     * Advances free camera movement using the current input state.
     */
    public static void renderFrame(class_310 client) {
        class_746 player = client.field_1724;
        if (!active || player == null || client.field_1687 == null) {
            return;
        }

        // Keys are polled from the window by GLFW code instead of through bindings, because tick
        // keeps those bindings released. This also means movement is fixed to these keys whatever
        // the player has rebound.
        class_1041 window = client.method_22683();
        boolean forward = class_3675.method_15987(window, GLFW.GLFW_KEY_W);
        boolean backward = class_3675.method_15987(window, GLFW.GLFW_KEY_S);
        boolean right = class_3675.method_15987(window, GLFW.GLFW_KEY_D);
        boolean left = class_3675.method_15987(window, GLFW.GLFW_KEY_A);
        boolean up = class_3675.method_15987(window, GLFW.GLFW_KEY_SPACE);
        boolean down = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT)
                || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
        boolean sprint = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_CONTROL)
                || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_CONTROL);

        // Apply movement
        moveCamera(client, forward, backward, right, left, up, down, sprint);
    }

    /**
     * Applies cursor movement to the free camera rotation.
     */
    public static void applyLookDelta(double deltaX, double deltaY) {
        if (!active) {
            return;
        }

        // With the game's sensitivity option at 0.5, this gives 0.5, and cubed times 8 it becomes
        // 1.0. The default "Look Sensitivity" of 0.5 then halves that and halves it again, to 0.25
        // per unit of delta.
        double mouseSensitivity = class_310.method_1551().field_1690.method_42495().method_41753() * 0.6 + 0.2;
        double sensitivity = mouseSensitivity * mouseSensitivity * mouseSensitivity * 8.0;

        double lookSensitivity = value(number("Look Sensitivity"), 0.5);
        double finalSensitivity = sensitivity * lookSensitivity / 2.0;

        // Yaw is wrapped by class_3532.method_15393, while pitch is clamped to the range -90 to
        // 90.
        cameraYaw = class_3532.method_15393((float) (cameraYaw + deltaX * finalSensitivity));
        cameraPitch = class_3532.method_15363((float) (cameraPitch + deltaY * finalSensitivity), -90f, 90f);
    }

    /**
     * Returns whether terrain culling should be disabled while freecam is active.
     *
     * @return whether culling should be disabled
     */
    public static boolean shouldDisableCulling() {
        // Gives false when the module or the "Disable Culling" setting is missing.
        return active && value(bool("Disable Culling"), false);
    }

    /**
     * Returns whether freecam input is still settling after activation.
     *
     * @return whether input is settling
     */
    public static boolean isInInputSettleWindow() {
        return active && System.currentTimeMillis() < inputSettleUntilMs;
    }

    /**
     * Changes free camera speed from mouse scrolling.
     */
    public static void adjustSpeedFromScroll(double vertical) {
        if (!active) {
            return;
        }

        // The step grows with speed: at 3 one notch moves by 0.5, at 7 by 1 and at 12 by 2. At
        // exactly 10 the step is still 1, so +1 reaches 11.
        double step = 0.5;
        if (cameraSpeed > 10.0) {
            step = 2.0;
        } else if (cameraSpeed > 5.0) {
            step = 1.0;
        }

        // The speed is kept in the range 0.1 to 100. The stored setting is then clamped separately
        // to its own bounds, and the next enable starts from it.
        cameraSpeed = class_3532.method_15350(cameraSpeed + vertical * step, 0.1, 100.0);

        NumberSetting setting = number("Speed");
        if (setting != null) {
            setting.setValue(class_3532.method_15350(cameraSpeed, setting.min(), setting.max()));
        }
    }

    private static void moveCamera(class_310 client,
                                   boolean forward,
                                   boolean backward,
                                   boolean right,
                                   boolean left,
                                   boolean up,
                                   boolean down,
                                   boolean sprint) {
        // Holding both keys on one axis cancels that axis out.
        double forwardAxis = movementAxis(forward, backward);
        double sideAxis = movementAxis(right, left);
        double verticalAxis = movementAxis(up, down);

        // The directions come from yaw with pitch 0, so horizontal movement stays level wherever
        // the camera looks.
        class_243 forwardDir = class_243.method_1030(0.0f, cameraYaw).method_1029();
        class_243 rightDir = class_243.method_1030(0.0f, cameraYaw + 90.0f).method_1029();

        double targetVelX = 0.0;
        double targetVelY = 0.0;
        double targetVelZ = 0.0;

        // With a base speed of 1 and no sprint, the target is 2 per axis and the final velocity is
        // 10 blocks per second. Sprint makes it 20.
        double speed = cameraSpeed * 2.0;
        if (sprint) {
            speed *= 2.0;
        }

        // Calculate horizontal movement vector
        boolean hasForward = false;
        boolean hasSide = false;

        if (forwardAxis > 0.0) {
            targetVelX += forwardDir.field_1352 * speed;
            targetVelZ += forwardDir.field_1350 * speed;
            hasForward = true;
        } else if (forwardAxis < 0.0) {
            targetVelX -= forwardDir.field_1352 * speed;
            targetVelZ -= forwardDir.field_1350 * speed;
            hasForward = true;
        }

        if (sideAxis > 0.0) {
            targetVelX += rightDir.field_1352 * speed;
            targetVelZ += rightDir.field_1350 * speed;
            hasSide = true;
        } else if (sideAxis < 0.0) {
            targetVelX -= rightDir.field_1352 * speed;
            targetVelZ -= rightDir.field_1350 * speed;
            hasSide = true;
        }

        // Normalize diagonal movement
        if (hasForward && hasSide) {
            // forwardDir and rightDir are perpendicular unit vectors, so their sum has length √2
            // times speed. Scaling by 1/√2 makes diagonal travel as fast as straight travel.
            double diagonalScale = 1.0 / Math.sqrt(2.0);
            targetVelX *= diagonalScale;
            targetVelZ *= diagonalScale;
        }

        if (verticalAxis > 0.0) {
            targetVelY += speed;
        } else if (verticalAxis < 0.0) {
            targetVelY -= speed;
        }

        // Uses the raw keys, so W and S held together count as input with a zero target, and under
        // smoothing the velocity eases down to zero.
        boolean hasInput = forward || backward || right || left || up || down;
        long currentTime = System.currentTimeMillis();
        double deltaTime = (currentTime - lastFrameTime) / 1000.0;
        lastFrameTime = currentTime;
        // The step is capped at 0.1 s, so a 2 s stall moves the camera only 0.1 s worth. Anything
        // under 1 ms, such as two frames in the same millisecond, is treated as 0.016 s.
        deltaTime = Math.min(deltaTime, 0.1);

        if (deltaTime < 0.001) {
            deltaTime = 0.016;
        }

        double velocityMultiplier = 5.0;
        // With no key held the camera stops at once, even when smoothing is on.
        if (!hasInput) {
            velocityX = 0.0;
            velocityY = 0.0;
            velocityZ = 0.0;
        } else {
            if (value(bool("Smoothing"), false)) {
                // Smooth acceleration
                double smoothing = 14.0;
                // At 60 fps, where dt is about 0.0167, each frame closes about 23% of the gap to
                // the target. Once dt reaches about 0.071 the velocity jumps straight to the
                // target.
                double accelFactor = Math.min(1.0, smoothing * deltaTime);
                velocityX = class_3532.method_16436(accelFactor, velocityX, targetVelX * velocityMultiplier);
                velocityY = class_3532.method_16436(accelFactor, velocityY, targetVelY * velocityMultiplier);
                velocityZ = class_3532.method_16436(accelFactor, velocityZ, targetVelZ * velocityMultiplier);
            } else {
                // Instant acceleration
                velocityX = targetVelX * velocityMultiplier;
                velocityY = targetVelY * velocityMultiplier;
                velocityZ = targetVelZ * velocityMultiplier;
            }
        }

        // Apply movement with delta time
        cameraPos = cameraPos.method_1031(
                velocityX * deltaTime,
                velocityY * deltaTime,
                velocityZ * deltaTime
        );

        // Keep the camera horizontally within the player's view distance
        cameraPos = clampToPlayerLoadedRange(client, cameraPos);
    }

    /**
     * Returns 1, -1, or 0 when neither or both are pressed.
     */
    private static double movementAxis(boolean positive, boolean negative) {
        if (positive == negative) {
            return 0.0;
        }
        return positive ? 1.0 : -1.0;
    }

    /**
     * Releases the same six bindings that blockKeysToBody does; enable and disable call this one,
     * tick calls that one.
     */
    private static void unpress(class_310 client) {
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        client.field_1690.field_1832.method_23481(false);
    }

    private static void blockKeysToBody(class_310 client) {
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        client.field_1690.field_1832.method_23481(false);
    }

    private static class_243 clampToPlayerLoadedRange(class_310 client, class_243 pos) {
        class_746 player = client.field_1724;
        if (player == null) {
            return pos;
        }

        // Only x and z are clamped, to a square around the player, and y is left free. With a view
        // distance of 12 the limit is 12 × 16 − 8 = 184 blocks on each axis, and the radius never
        // drops below 2, which gives 24.
        int radius = Math.max(2, client.field_1690.method_42503().method_41753());
        double maxBlocks = radius * 16.0 - 8.0;
        double dx = pos.field_1352 - player.method_23317();
        double dz = pos.field_1350 - player.method_23321();

        if (dx > maxBlocks) {
            dx = maxBlocks;
        }
        if (dx < -maxBlocks) {
            dx = -maxBlocks;
        }
        if (dz > maxBlocks) {
            dz = maxBlocks;
        }
        if (dz < -maxBlocks) {
            dz = -maxBlocks;
        }

        return new class_243(player.method_23317() + dx, pos.field_1351, player.method_23321() + dz);
    }

    /**
     * Looks the module up by name on every call, so setting changes apply immediately. A missing
     * module makes number and bool return null, and callers then use their fallbacks.
     */
    private static Module module() {
        return Platinum_clientClient.MODULES.named("Freecam");
    }

    private static NumberSetting number(String name) {
        Module module = module();
        return module == null ? null : module.numberSetting(name);
    }

    private static BooleanSetting bool(String name) {
        Module module = module();
        return module == null ? null : module.booleanSetting(name);
    }

    private static double value(NumberSetting setting, double fallback) {
        return setting == null ? fallback : setting.value();
    }

    private static boolean value(BooleanSetting setting, boolean fallback) {
        return setting == null ? fallback : setting.value();
    }
}

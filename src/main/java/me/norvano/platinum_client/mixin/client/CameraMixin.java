package me.norvano.platinum_client.mixin.client;

import me.norvano.platinum_client.client.feature.FreecamController;
import me.norvano.platinum_client.client.feature.FreelookController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_4184;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The camera takes Freecam's position and rotation while Freecam is active, or Freelook's
 * rotation while Freelook is active; the player keeps its own. With See Through Walls the
 * third-person camera keeps its full distance instead of being pulled in by blocks.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
    // The camera's position setter.
    @ModifyVariable(method = "method_19322", at = @At("HEAD"), argsOnly = true)
    private class_243 platinum$position(class_243 pos) {
        // The argument is swapped at HEAD, so only the camera moves and the player's position is
        // untouched.
        if (FreecamController.isActive()) {
            return new class_243(FreecamController.cameraX(), FreecamController.cameraY(), FreecamController.cameraZ());
        }
        return pos;
    }

    // The camera's rotation setter, yaw then pitch. The third-person offset follows this rotation.
    @ModifyVariable(method = "method_19325", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float platinum$yaw(float yaw) {
        // Freecam is checked first, so it wins when both are active.
        if (FreecamController.isActive()) {
            return FreecamController.cameraYaw();
        }
        return FreelookController.isActive() ? FreelookController.cameraYaw() : yaw;
    }

    @ModifyVariable(method = "method_19325", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float platinum$pitch(float pitch) {
        // Same order as the yaw, so both angles always come from the same controller.
        if (FreecamController.isActive()) {
            return FreecamController.cameraPitch();
        }
        return FreelookController.isActive() ? FreelookController.cameraPitch() : pitch;
    }

    // Shortens the third-person distance where blocks are in the way.
    @Inject(method = "method_19318", at = @At("HEAD"), cancellable = true)
    private void platinum$seeThroughWalls(float distance, CallbackInfoReturnable<Float> cir) {
        // Cancelling at HEAD returns the requested distance unchanged and skips the block check.
        if (FreelookController.shouldSeeThroughWalls()) {
            cir.setReturnValue(distance);
        }
    }
}

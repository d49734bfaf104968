package me.norvano.platinum_client.mixin.client;

import me.norvano.platinum_client.client.feature.FreecamController;
import me.norvano.platinum_client.client.feature.FreelookController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_746;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While Freecam is active, mouse movement turns the free camera (and is dropped inside its settle
 * window) and the scroll wheel changes its speed instead of the hotbar slot; while Freelook is
 * active, mouse movement turns the Freelook camera. The player is not turned in either case.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public abstract class MouseMixin {
    // The per-frame mouse update, where the cursor movement turns the player.
    @Redirect(method = "method_1606", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V"))
    private void platinum$look(class_746 player, double deltaX, double deltaY) {
        // Freecam is checked first, so it wins when both are active. Inside the settle window the
        // movement is dropped, not kept for later.
        if (FreecamController.isActive()) {
            if (!FreecamController.isInInputSettleWindow()) {
                FreecamController.applyLookDelta(deltaX, deltaY);
            }
        } else if (FreelookController.isActive()) {
            FreelookController.applyLookDelta(deltaX, deltaY);
        } else {
            // The movement reaches the player only when neither Freecam nor Freelook is active.
            player.method_5872(deltaX, deltaY);
        }
    }

    // The scroll callback; with a screen open the scroll still goes to the screen.
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void platinum$scroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        // Cancelled only when no screen is open; otherwise the scroll runs as normal.
        if (FreecamController.isActive() && class_310.method_1551().field_1755 == null) {
            FreecamController.adjustSpeedFromScroll(vertical);
            ci.cancel();
        }
    }
}

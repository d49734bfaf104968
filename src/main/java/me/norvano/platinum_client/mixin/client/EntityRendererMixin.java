package me.norvano.platinum_client.mixin.client;

import me.norvano.platinum_client.client.feature.FreecamController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_897;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Entities are drawn without culling while Freecam's Disable Culling holds.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class EntityRendererMixin {
    // Whether an entity is drawn this frame.
    @Inject(method = "method_3933", at = @At("HEAD"), cancellable = true)
    private void platinum$noCulling(CallbackInfoReturnable<Boolean> cir) {
        // Returning true at HEAD skips the renderer's own check, so every entity passes, not only
        // the visible ones.
        if (FreecamController.shouldDisableCulling()) {
            cir.setReturnValue(true);
        }
    }
}

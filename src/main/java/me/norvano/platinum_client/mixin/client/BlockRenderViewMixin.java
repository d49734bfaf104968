package me.norvano.platinum_client.mixin.client;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.feature.FullbrightController;
import me.norvano.platinum_client.client.module.Module;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1920;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The light level the world reports is at least Fullbright's luminance for that light type.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1920.class)
public interface BlockRenderViewMixin {
    // The light level of one type at a position.
    @Inject(method = "method_8314", at = @At("RETURN"), cancellable = true)
    private void platinum$minimumLight(class_1944 type, class_2338 pos, CallbackInfoReturnable<Integer> cir) {
        // The module is looked up on every light query. With no Fullbright module the computed
        // level stays.
        Module fullbright = Platinum_clientClient.MODULES.named("Fullbright");
        if (fullbright != null) {
            // Math.max only raises light: a level of 12 with a luminance of 15 reports 15, and 15
            // stays 15 whatever the luminance.
            cir.setReturnValue(Math.max(cir.getReturnValue(), FullbrightController.getLuminance(fullbright, type)));
        }
    }
}

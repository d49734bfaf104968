/*
 * Intercepts the returned hand-swing duration and replaces it with SwingSpeedModule's result,
 * which divides it by the Speed setting while the module is on.
 */
package me.norvano.platinum_client.mixin.client;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.SwingSpeedModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The hand-swing animation lasts as long as SwingSpeed says.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    // The hand-swing duration in ticks.
    @Inject(method = "method_6028", at = @At("RETURN"), cancellable = true)
    private void platinum$swingDuration(CallbackInfoReturnable<Integer> cir) {
        // Nothing changes when no module named SwingSpeed exists or it has another type.
        if (Platinum_clientClient.MODULES.named("SwingSpeed") instanceof SwingSpeedModule swingSpeed) {
            // The vanilla value comes from the callback and the module scales it: at Speed 0.5 a
            // 6-tick swing becomes 12.
            cir.setReturnValue(swingSpeed.swingDuration(cir.getReturnValue()));
        }
    }
}

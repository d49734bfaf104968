/*
 * Hooks the return of a client player's skin lookup and hands the vanilla result to
 * SkinChangerModule.skin, which decides whether to swap it.
 */
package me.norvano.platinum_client.mixin.client;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.SkinChangerModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_742;
import net.minecraft.class_8685;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Players are drawn with the skin SkinChanger picks.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public abstract class AbstractClientPlayerEntityMixin {
    // The player's skin textures.
    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
    private void platinum$skin(CallbackInfoReturnable<class_8685> cir) {
        // When named gives null or another type, the instanceof fails and the vanilla skin stays.
        if (Platinum_clientClient.MODULES.named("SkinChanger") instanceof SkinChangerModule skinChanger) {
            // The cast through Object lets the mixin pass itself as the target player type.
            cir.setReturnValue(skinChanger.skin((class_742) (Object) this, cir.getReturnValue()));
        }
    }
}

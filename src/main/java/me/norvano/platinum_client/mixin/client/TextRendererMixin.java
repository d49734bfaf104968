/*
 * Rewrites the argument at the head of three text renderer methods, one for each text form, so the
 * rest of each method works on NameProtectController's result.
 */
package me.norvano.platinum_client.mixin.client;

import me.norvano.platinum_client.client.feature.NameProtectController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_5481;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Every string, text and ordered text the text renderer draws passes through NameProtect.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_327.class)
public abstract class TextRendererMixin {
    /**
     * argsOnly limits the match to the method's parameters, here the String.
     */
    @ModifyVariable(method = "method_27521", at = @At("HEAD"), argsOnly = true)
    private String platinum$protectString(String text) {
        return NameProtectController.protect(text);
    }

    /**
     * The same rewrite for the class_2561 text form.
     */
    @ModifyVariable(method = "method_30882", at = @At("HEAD"), argsOnly = true)
    private class_2561 platinum$protectText(class_2561 text) {
        return NameProtectController.protect(text);
    }

    /**
     * And for class_5481 ordered text, so each of the three input forms gets the rewrite.
     */
    @ModifyVariable(method = "method_22942", at = @At("HEAD"), argsOnly = true)
    private class_5481 platinum$protectOrderedText(class_5481 text) {
        return NameProtectController.protect(text);
    }
}

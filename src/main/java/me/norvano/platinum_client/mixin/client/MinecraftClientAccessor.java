/*
 * Mixin accessors that read and write two private client fields directly.
 */
package me.norvano.platinum_client.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Gives FastPlaceController and FreecamController the client's item use cooldown and chunk
 * culling flag.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    /**
     * Getter and setter share field_1752, so a value set here is what the getter returns next.
     */
    @Accessor("field_1752")
    int platinum$getItemUseCooldown();

    @Accessor("field_1752")
    void platinum$setItemUseCooldown(int cooldown);

    /**
     * The same getter and setter pair, for field_1730.
     */
    @Accessor("field_1730")
    boolean platinum$isChunkCullingEnabled();

    @Accessor("field_1730")
    void platinum$setChunkCullingEnabled(boolean enabled);
}

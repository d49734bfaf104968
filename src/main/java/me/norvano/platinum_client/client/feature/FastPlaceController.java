/*
 * Works out a shortened item-use cooldown for the FastPlace module and applies it to the client
 * each time tick runs. tick asks desiredCooldownTicks for a delay, where -1 means leave the
 * cooldown alone. It then writes that delay through MinecraftClientAccessor, but only to shorten
 * the current cooldown. desiredCooldownTicks reads the module's "Only XP", "Blocks", "Items" and
 * "Delay" settings and what the player holds in either hand.
 */
package me.norvano.platinum_client.client.feature;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import me.norvano.platinum_client.mixin.client.MinecraftClientAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1811;
import net.minecraft.class_310;
import net.minecraft.class_9334;

/**
 * Utility controller for fast place.
 */
@Environment(EnvType.CLIENT)
public final class FastPlaceController {
    private FastPlaceController() {
    }

    /**
     * Clamps the item use cooldown to match the FastPlace setting.
     */
    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }

        int desired = desiredCooldownTicks();
        if (desired < 0) {
            return;
        }

        MinecraftClientAccessor accessor = (MinecraftClientAccessor) client;
        // A delay of 0 is written even when the current value is already 0 or below, so the
        // cooldown is cleared outright.
        if (desired == 0) {
            accessor.platinum$setItemUseCooldown(0);
            return;
        }

        // The cooldown is only lowered, never raised. With a delay of 2 and a current value of 4
        // it becomes 2; a current value of 2 or less is left as it is.
        int current = accessor.platinum$getItemUseCooldown();
        if (current > desired) {
            accessor.platinum$setItemUseCooldown(desired);
        }
    }

    /**
     * Read the FastPlace delay setting for use-cooldown gating.
     *
     * @return delay in ticks, or -1 when no changes should be applied
     */
    public static int desiredCooldownTicks() {
        // The module is looked up by name on every call, so toggling it or changing its settings
        // takes effect on the next tick.
        Module module = Platinum_clientClient.MODULES.named("FastPlace");
        if (module == null || !module.enabled()) {
            return -1;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return -1;
        }

        BooleanSetting onlyXP = module.booleanSetting("Only XP");
        BooleanSetting allowBlocks = module.booleanSetting("Blocks");
        BooleanSetting allowItems = module.booleanSetting("Items");
        NumberSetting delay = module.numberSetting("Delay");
        // If any of the four settings is missing, the method gives -1 instead of guessing a delay.
        if (onlyXP == null || allowBlocks == null || allowItems == null || delay == null) {
            return -1;
        }

        class_1799 main = client.field_1724.method_6047();
        class_1799 off = client.field_1724.method_6079();
        class_1792 mainItem = main.method_7909();
        class_1792 offItem = off.method_7909();

        // With "Only XP" on, one hand must hold class_1802.field_8287. When it does, the block and
        // item checks below are skipped, but the exclusions after them still apply.
        if (onlyXP.value()
                && !main.method_31574(class_1802.field_8287)
                && !off.method_31574(class_1802.field_8287)) {
            return -1;
        }

        if (!onlyXP.value()) {
            // A block-type item (class_1747) in either hand makes the pair count as blocks, so a
            // block in one hand and an item in the other is judged by the "Blocks" setting alone.
            boolean hasBlock = mainItem instanceof class_1747 || offItem instanceof class_1747;
            if (hasBlock && !allowBlocks.value()) {
                return -1;
            }
            if (!hasBlock && !allowItems.value()) {
                return -1;
            }
        }

        // A held item whose default components contain class_9334.field_50075 stops any change,
        // whichever hand it is in.
        if (mainItem.method_57347().method_58694(class_9334.field_50075) != null
                || offItem.method_57347().method_58694(class_9334.field_50075) != null) {
            return -1;
        }

        if (main.method_31574(class_1802.field_23141) || main.method_31574(class_1802.field_8801)
                || off.method_31574(class_1802.field_23141) || off.method_31574(class_1802.field_8801)) {
            return -1;
        }
        // Held class_1811 instances are also excluded, just like the two specific items checked
        // above.
        if (mainItem instanceof class_1811 || offItem instanceof class_1811) {
            return -1;
        }

        // The cast truncates toward zero, so a Delay of 2.9 gives 2. Because tick ignores any
        // negative result, a Delay of -1 or lower changes nothing.
        return (int) delay.value().doubleValue();
    }
}

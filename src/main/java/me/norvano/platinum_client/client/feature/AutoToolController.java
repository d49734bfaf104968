package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;

@Environment(EnvType.CLIENT)
public final class AutoToolController {
    private AutoToolController() {
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            return;
        }
        if (client.field_1755 != null || !client.field_1690.field_1886.method_1434()) {
            return;
        }
        if (!(client.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332) {
            return;
        }

        class_2680 state = client.field_1687.method_8320(hit.method_17777());
        if (state.method_26215()) {
            return;
        }

        // The fastest stack wins; the current slot stays unless another is faster
        class_1661 inventory = client.field_1724.method_31548();
        int best = inventory.method_67532();
        float bestSpeed = inventory.method_5438(best).method_7924(state);
        for (int i = 0; i < 9; i++) {
            float speed = inventory.method_5438(i).method_7924(state);
            if (speed > bestSpeed) {
                best = i;
                bestSpeed = speed;
            }
        }
        if (best != inventory.method_67532()) {
            inventory.method_61496(best);
        }
    }
}

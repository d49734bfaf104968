package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

@Environment(EnvType.CLIENT)
public final class SelfNametagRenderer {
    private SelfNametagRenderer() {
    }

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || context.matrices() == null) {
            return;
        }

        // Only drawn outside first-person view.
        if (client.field_1690.method_31044().method_31034()) {
            return;
        }

        String fakeName = NameProtectController.getFakeName();
        if (fakeName == null || fakeName.isBlank()) {
            return;
        }

        class_243 cam = client.field_1773.method_19418().method_71156();
        float tickProgress = client.method_61966().method_60637(true);
        class_243 pos = client.field_1724.method_30950(tickProgress);

        double x = pos.field_1352;
        double y = pos.field_1351 + client.field_1724.method_17682() + 0.6D;
        double z = pos.field_1350;

        class_4587 matrices = context.matrices();
        class_327 textRenderer = client.field_1772;
        int width = textRenderer.method_1727(fakeName);

        matrices.method_22903();
        matrices.method_22904(x - cam.field_1352, y - cam.field_1351, z - cam.field_1350);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-client.field_1773.method_19418().method_19330()));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(client.field_1773.method_19418().method_19329()));

        float scale = 0.025F;
        matrices.method_22905(-scale, -scale, scale);

        float textX = -width / 2.0F;
        textRenderer.method_27521(
                fakeName,
                textX,
                0.0F,
                -1,
                true,
                matrices.method_23760().method_23761(),
                client.method_22940().method_23000(),
                class_327.class_6415.field_33994,
                0,
                0xF000F0
        );
        client.method_22940().method_23000().method_22993();

        matrices.method_22909();
    }
}

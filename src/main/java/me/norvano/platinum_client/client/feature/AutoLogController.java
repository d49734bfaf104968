package me.norvano.platinum_client.client.feature;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2661;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class AutoLogController {
    private static final float HEALTH_LIMIT = 4.0F;

    private static boolean disconnected;

    private AutoLogController() {
    }

    public static void enable() {
        disconnected = false;
    }

    public static void disable() {
        disconnected = false;
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            return;
        }
        if (disconnected || client.method_1562() == null) {
            return;
        }

        float health = client.field_1724.method_6032();
        if (health > HEALTH_LIMIT) {
            return;
        }

        Module module = Platinum_clientClient.MODULES.named("AutoLog");
        if (module != null) {
            module.setEnabled(false);
        }
        disconnected = true;
        client.field_1724.field_3944.method_52781(new class_2661(class_2561.method_43470("AutoLog | " + health)));
    }
}

package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1621;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class AutoCrystalController {
    private static int placeDelayCounter;
    private static int breakDelayCounter;

    private AutoCrystalController() {
    }

    public static void enable() {
        resetCounters();
    }

    public static void disable() {
        resetCounters();
    }

    public static void tick(class_310 client, int placeDelay, int breakDelay, double crystalSpeed) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            return;
        }
        if (client.field_1755 != null) {
            return;
        }

        updateCounters();

        if (client.field_1724.method_6115()) {
            return;
        }
        if (GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) != GLFW.GLFW_PRESS) {
            resetCounters();
            return;
        }
        if (!client.field_1724.method_6047().method_31574(class_1802.field_8301)) {
            return;
        }

        class_239 target = client.field_1765;
        if (target instanceof class_3965 blockHitResult) {
            handleBlockInteraction(client, blockHitResult, placeDelay, crystalSpeed);
            return;
        }
        if (target instanceof class_3966 entityHitResult) {
            handleEntityInteraction(client, entityHitResult, breakDelay, crystalSpeed);
        }
    }

    private static void updateCounters() {
        if (placeDelayCounter > 0) {
            placeDelayCounter--;
        }
        if (breakDelayCounter > 0) {
            breakDelayCounter--;
        }
    }

    private static void handleBlockInteraction(class_310 client, class_3965 hit, int placeDelay, double crystalSpeed) {
        if (hit.method_17783() != class_239.class_240.field_1332) {
            return;
        }
        if (placeDelayCounter > 0) {
            return;
        }

        class_2338 pos = hit.method_17777();
        class_2680 state = client.field_1687.method_8320(pos);
        if (!state.method_27852(class_2246.field_10540) && !state.method_27852(class_2246.field_9987)) {
            return;
        }
        if (!isValidCrystalPlacement(client, pos)) {
            return;
        }

        client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
        client.field_1724.method_6104(class_1268.field_5808);
        placeDelayCounter = scaledDelay(placeDelay, crystalSpeed);
    }

    private static void handleEntityInteraction(class_310 client, class_3966 hit, int breakDelay, double crystalSpeed) {
        if (breakDelayCounter > 0) {
            return;
        }

        class_1297 entity = hit.method_17782();
        if (!(entity instanceof class_1511) && !(entity instanceof class_1621)) {
            return;
        }

        client.field_1761.method_2918(client.field_1724, entity);
        client.field_1724.method_6104(class_1268.field_5808);
        breakDelayCounter = scaledDelay(breakDelay, crystalSpeed);
    }

    private static boolean isValidCrystalPlacement(class_310 client, class_2338 base) {
        class_2338 up = base.method_10084();
        if (!client.field_1687.method_22347(up)) {
            return false;
        }

        int x = up.method_10263();
        int y = up.method_10264();
        int z = up.method_10260();

        return client.field_1687.method_8335(null, new class_238(x, y, z, x + 1.0, y + 2.0, z + 1.0)).isEmpty();
    }

    private static int scaledDelay(int baseDelay, double crystalSpeed) {
        double speed = Math.max(0.1, crystalSpeed);
        return (int) Math.max(0, Math.round(baseDelay / speed));
    }

    private static void resetCounters() {
        placeDelayCounter = 0;
        breakDelayCounter = 0;
    }
}

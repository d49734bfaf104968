package me.norvano.platinum_client.client.feature;

import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BindSetting;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1802;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class KeyPearlController {
    private static final int IDLE = 0;
    private static final int THROW = 1;
    private static final int SWITCH_BACK = 2;

    private static int step;
    private static int delayCounter;
    private static int previousSlot;
    private static boolean keyWasDown;

    private KeyPearlController() {
    }

    public static void enable() {
        resetState();
    }

    public static void disable() {
        resetState();
    }

    public static void tick(class_310 client, Module module) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            return;
        }
        if (client.field_1755 != null) {
            return;
        }

        BindSetting activateKey = module.bindSetting("Activate Key");
        NumberSetting delay = module.numberSetting("Delay");
        BooleanSetting switchBack = module.booleanSetting("Switch Back");
        NumberSetting switchDelay = module.numberSetting("Switch Delay");
        int keyCode = activateKey != null ? activateKey.value() : 71;

        // Only the tick the key goes down starts a throw
        boolean keyDown = keyCode >= 0 && GLFW.glfwGetKey(client.method_22683().method_4490(), keyCode) == GLFW.GLFW_PRESS;
        boolean pressed = keyDown && !keyWasDown;
        keyWasDown = keyDown;

        class_1661 inventory = client.field_1724.method_31548();
        switch (step) {
            case IDLE -> {
                if (!pressed) {
                    return;
                }
                int pearlSlot = findPearl(inventory);
                if (pearlSlot < 0) {
                    return;
                }
                previousSlot = inventory.method_67532();
                inventory.method_61496(pearlSlot);
                step = THROW;
                delayCounter = 0;
            }
            case THROW -> {
                if (delayCounter < (delay != null ? (int) Math.round(delay.value()) : 0)) {
                    delayCounter++;
                    return;
                }
                client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                client.field_1724.method_6104(class_1268.field_5808);
                step = switchBack != null && switchBack.value() ? SWITCH_BACK : IDLE;
                delayCounter = 0;
            }
            default -> {
                if (delayCounter < (switchDelay != null ? (int) Math.round(switchDelay.value()) : 0)) {
                    delayCounter++;
                    return;
                }
                inventory.method_61496(previousSlot);
                step = IDLE;
                delayCounter = 0;
            }
        }
    }

    private static int findPearl(class_1661 inventory) {
        for (int i = 0; i < 9; i++) {
            if (inventory.method_5438(i).method_31574(class_1802.field_8634)) {
                return i;
            }
        }
        return -1;
    }

    private static void resetState() {
        step = IDLE;
        delayCounter = 0;
        previousSlot = 0;
        keyWasDown = false;
    }
}

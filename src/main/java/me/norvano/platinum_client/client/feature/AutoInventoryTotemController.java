package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_490;

@Environment(EnvType.CLIENT)
public final class AutoInventoryTotemController {
    private static final int OFFHAND_BUTTON = 40;

    private static int moveDelayCounter;
    private static int stayOpenCounter;
    private static class_437 openedScreen;

    private AutoInventoryTotemController() {
    }

    public static void enable() {
        resetState();
    }

    public static void disable() {
        resetState();
    }

    public static void tick(class_310 client, int delay, boolean hotbar, int totemSlot, boolean autoSwitch, boolean forceTotem, boolean autoOpen, int stayOpenFor) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            return;
        }

        class_1661 inventory = client.field_1724.method_31548();
        int hotbarSlot = Math.max(0, Math.min(8, totemSlot - 1));

        // Auto Open: open the inventory when the offhand wants a totem the inventory holds
        if (autoOpen && client.field_1755 == null
                && needsTotem(inventory.method_5438(class_1661.OFFHAND), forceTotem)
                && AutoTotemController.findTotem(inventory, -1) >= 0) {
            openedScreen = new class_490(client.field_1724);
            client.method_1507(openedScreen);
            moveDelayCounter = 0;
            stayOpenCounter = 0;
        }

        // Work only while the player's inventory screen is open
        if (!(client.field_1755 instanceof class_490)) {
            resetState();
            return;
        }
        if (client.field_1755 != openedScreen) {
            openedScreen = null;
        }

        int source = -1;
        int button = -1;
        if (needsTotem(inventory.method_5438(class_1661.OFFHAND), forceTotem)) {
            source = AutoTotemController.findTotem(inventory, -1);
            button = OFFHAND_BUTTON;
        }
        if (source < 0 && hotbar && needsTotem(inventory.method_5438(hotbarSlot), forceTotem)) {
            source = AutoTotemController.findTotem(inventory, hotbarSlot);
            button = hotbarSlot;
        }

        if (source >= 0) {
            // One move every Delay ticks
            stayOpenCounter = 0;
            if (moveDelayCounter < delay) {
                moveDelayCounter++;
            } else {
                client.field_1761.method_2906(client.field_1724.field_7498.field_7763, AutoTotemController.screenSlot(source),
                        button, class_1713.field_7791, client.field_1724);
                moveDelayCounter = 0;
            }
        } else if (openedScreen != null) {
            // Moves done: close the screen this controller opened after Stay Open For ticks
            if (stayOpenCounter < stayOpenFor) {
                stayOpenCounter++;
            } else {
                openedScreen.method_25419();
                resetState();
            }
        }

        if (autoSwitch && inventory.method_5438(hotbarSlot).method_31574(class_1802.field_8288)) {
            inventory.method_61496(hotbarSlot);
        }
    }

    private static boolean needsTotem(class_1799 stack, boolean forceTotem) {
        return stack.method_31574(class_1802.field_8162) || (forceTotem && !stack.method_31574(class_1802.field_8288));
    }

    private static void resetState() {
        moveDelayCounter = 0;
        stayOpenCounter = 0;
        openedScreen = null;
    }
}

package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1802;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class AutoTotemController {
    private static final int OFFHAND_BUTTON = 40;

    private static int delayCounter;

    private AutoTotemController() {
    }

    public static void enable() {
        delayCounter = 0;
    }

    public static void disable() {
        delayCounter = 0;
    }

    public static void tick(class_310 client, int delay) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            return;
        }
        if (client.field_1755 != null || client.field_1724.method_6079().method_31574(class_1802.field_8288)) {
            delayCounter = 0;
            return;
        }

        class_1661 inventory = client.field_1724.method_31548();
        int slot = findTotem(inventory, -1);
        if (slot < 0) {
            delayCounter = 0;
            return;
        }
        if (delayCounter < delay) {
            delayCounter++;
            return;
        }

        client.field_1761.method_2906(client.field_1724.field_7498.field_7763, screenSlot(slot), OFFHAND_BUTTON,
                class_1713.field_7791, client.field_1724);
        delayCounter = 0;
    }

    /** The first totem in the main inventory, then the hotbar, skipping one slot; -1 when there is none. */
    static int findTotem(class_1661 inventory, int skip) {
        for (int i = 9; i < 36; i++) {
            if (inventory.method_5438(i).method_31574(class_1802.field_8288)) {
                return i;
            }
        }
        for (int i = 0; i < 9; i++) {
            if (i != skip && inventory.method_5438(i).method_31574(class_1802.field_8288)) {
                return i;
            }
        }
        return -1;
    }

    /** The player screen's slot id for an inventory slot: main 9-35 as they are, hotbar 0-8 at 36-44. */
    static int screenSlot(int inventorySlot) {
        return inventorySlot < 9 ? inventorySlot + 36 : inventorySlot;
    }
}

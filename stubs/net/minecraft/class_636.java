// Stand-in for Minecraft's interaction manager (class_636), for running the mod without a server:
// records block interactions, attacks, item uses and slot clicks; a slot click moves stacks between
// the player's inventory slots as the game does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_636 {
    /** One entry per block use: the hand and the block position. */
    public final List<String> interactions = new ArrayList<>();
    public final List<class_1297> attacks = new ArrayList<>();
    /** One entry per item use: the hand and the stack in it. */
    public final List<String> uses = new ArrayList<>();
    /** One entry per slot click: sync id, slot id, button and action. */
    public final List<String> clicks = new ArrayList<>();

    public void method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        interactions.add(hand + " " + hit.method_17777());
    }

    public void method_2918(class_1657 player, class_1297 target) {
        attacks.add(target);
    }

    public void method_2919(class_1657 player, class_1268 hand) {
        uses.add(hand + " " + (hand == class_1268.field_5808 ? player.method_6047() : player.method_6079()));
    }

    /**
     * A click on a slot of the player's screen (9-35 main, 36-44 hotbar 0-8, 45 offhand). A swap
     * exchanges that slot with the inventory slot the button names: 0-8 a hotbar slot, 40 the offhand.
     */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        clicks.add(syncId + " " + slotId + " " + button + " " + actionType);
        // Only a swap moves stacks in this stub; the game's click also carries out pickups, quick
        // moves and throws.
        if (actionType == class_1713.field_7791 && slotId >= 9 && slotId <= 45) {
            int slot = slotId == 45 ? class_1661.OFFHAND : slotId >= 36 ? slotId - 36 : slotId;
            class_1661 inventory = player.method_31548();
            class_1799 moved = inventory.method_5438(slot);
            inventory.setStack(slot, inventory.method_5438(button));
            inventory.setStack(button, moved);
        }
    }
}

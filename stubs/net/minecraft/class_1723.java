// Stand-in for Minecraft's player screen handler (class_1723), for running the mod without the game:
// the sync id slot clicks on the player's own inventory carry.
package net.minecraft;

public class class_1723 {
    public final int field_7763;

    public class_1723(int syncId) {
        this.field_7763 = syncId;
    }
}

// Stand-in for Minecraft's interaction manager (class_636), for running the mod without a server:
// records block interactions and attacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_636 {
    /** One entry per block use: the hand and the block position. */
    public final List<String> interactions = new ArrayList<>();
    public final List<class_1297> attacks = new ArrayList<>();

    public void method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        interactions.add(hand + " " + hit.method_17777());
    }

    public void method_2918(class_1657 player, class_1297 target) {
        attacks.add(target);
    }
}

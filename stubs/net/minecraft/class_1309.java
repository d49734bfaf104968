// Stand-in for Minecraft's living entity (class_1309), for running the mod without the game:
// health, hands and status effects.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Health, item use and effects are plain fields: nothing sets item use, so method_6115 stays
 * false, and method_6092 always accepts and replaces an existing effect.
 */
public abstract class class_1309 extends class_1297 {
    private float health = 20.0F;
    private boolean usingItem;
    private final Map<class_1291, class_1293> effects = new HashMap<>();
    /** How many times each hand swung. */
    public final Map<class_1268, Integer> swings = new HashMap<>();

    protected class_1309(class_1299<?> type, double x, double y, double z) {
        super(type, x, y, z);
    }

    public abstract class_1799 method_6047();

    public abstract class_1799 method_6079();

    public float method_6032() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public boolean method_6115() {
        return usingItem;
    }

    public void method_6104(class_1268 hand) {
        swings.merge(hand, 1, Integer::sum);
    }

    public class_1293 method_6112(class_1291 effect) {
        return effects.get(effect);
    }

    public boolean method_6092(class_1293 instance) {
        effects.put(instance.effect(), instance);
        return true;
    }

    public boolean method_6016(class_1291 effect) {
        return effects.remove(effect) != null;
    }
}

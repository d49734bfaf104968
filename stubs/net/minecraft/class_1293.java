// Stand-in for Minecraft's status effect instance (class_1293), for running the mod without the game.
package net.minecraft;

public final class class_1293 {
    private final class_1291 effect;
    private final int duration;

    /**
     * Amplifier, ambient and particle flags are dropped, unlike the game's effect instance.
     */
    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.effect = effect;
        this.duration = duration;
    }

    public class_1291 effect() {
        return effect;
    }

    public int method_5584() {
        return duration;
    }
}

// Stand-in for Minecraft's render tick counter (class_9779), for running the mod without the game:
// frames land on whole ticks.
package net.minecraft;

public class class_9779 {
    /**
     * Always 1 in this stub; the game gives the elapsed fraction of the tick, which varies by
     * frame.
     */
    public float method_60637(boolean ignoreFreeze) {
        return 1.0F;
    }
}

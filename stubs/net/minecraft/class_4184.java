// Stand-in for Minecraft's camera (class_4184), for running the mod without the game: it follows
// the player's eyes each frame.
package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;

    /**
     * Always the eyes, even in third person.
     */
    void update(class_1297 focused) {
        pos = focused.method_33571();
        yaw = focused.method_36454();
        pitch = focused.method_36455();
    }

    public class_243 method_71156() {
        return pos;
    }

    public float method_19330() {
        return yaw;
    }

    public float method_19329() {
        return pitch;
    }
}

// Stand-in for Minecraft's entity (class_1297), for running the mod without the game: a typed,
// placed and rotated thing in the world.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps position, rotation, velocity and box in plain fields, and records sounds as text instead
 * of playing them.
 */
public class class_1297 {
    private final class_1299<?> type;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;
    private boolean removed;
    private class_4050 pose = class_4050.STANDING;
    private final float width;
    private final float height;
    /** The sounds this entity played, as "id volume pitch". */
    public final List<String> sounds = new ArrayList<>();

    public class_1297(class_1299<?> type, double x, double y, double z, float width, float height) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
    }

    public class_1297(class_1299<?> type, double x, double y, double z) {
        this(type, x, y, z, 0.6F, 1.8F);
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Turning by the mouse; only the mouse mixin names it, and no mixin is applied here. */
    public void method_5872(double deltaX, double deltaY) {
    }

    public class_243 method_33571() {
        return new class_243(x, y + height * 0.85, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(x, y, z);
    }

    public class_1923 method_31476() {
        return new class_1923(method_24515());
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    /**
     * Ignores tickProgress and uses the current pitch and yaw, where the game interpolates them
     * within the tick.
     */
    public class_243 method_5828(float tickProgress) {
        return class_243.method_1030(pitch, yaw);
    }

    /**
     * Ignores tickProgress and returns the current position, where the game interpolates from the
     * previous tick's position.
     */
    public class_243 method_30950(float tickProgress) {
        return new class_243(x, y, z);
    }

    public float method_17682() {
        return height;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_5650(class_5529 reason) {
        removed = true;
    }

    public class_4050 pose() {
        return pose;
    }

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        sounds.add(sound + " " + volume + " " + pitch);
    }

    public enum class_5529 {
        field_26999
    }
}

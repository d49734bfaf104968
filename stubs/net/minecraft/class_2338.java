// Stand-in for Minecraft's block position (class_2338), for running the mod without the game.
package net.minecraft;

public class class_2338 {
    protected int x;
    protected int y;
    protected int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 offset(class_2350 direction) {
        return new class_2338(x + direction.dx, y + direction.dy, z + direction.dz);
    }

    public class_2338 method_10084() {
        return offset(class_2350.field_11036);
    }

    public class_2338 method_10074() {
        return offset(class_2350.field_11033);
    }

    public class_2338 method_10095() {
        return offset(class_2350.field_11043);
    }

    public class_2338 method_10072() {
        return offset(class_2350.field_11035);
    }

    public class_2338 method_10078() {
        return offset(class_2350.field_11034);
    }

    public class_2338 method_10067() {
        return offset(class_2350.field_11039);
    }

    /**
     * Builds a new copy on every call; the game's immutable position returns itself, and only its
     * mutable form makes a copy.
     */
    public class_2338 method_10062() {
        return new class_2338(x, y, z);
    }

    public class_2339 method_25503() {
        return new class_2339(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 other && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }

    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public class_2339 method_10098(class_2350 direction) {
            return method_10103(x + direction.dx, y + direction.dy, z + direction.dz);
        }
    }
}

// Stand-in for Minecraft's simple option (class_7172), for running the mod without the game.
package net.minecraft;

public final class class_7172<T> {
    private T value;

    public class_7172(T value) {
        this.value = value;
    }

    public T method_41753() {
        return value;
    }

    /**
     * Stores any value, unlike the game, which validates it and runs the change callback.
     */
    public void method_41748(T value) {
        this.value = value;
    }
}

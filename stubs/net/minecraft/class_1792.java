// Stand-in for Minecraft's item (class_1792), for running the mod without the game: an id and its
// data components.
package net.minecraft;

public class class_1792 {
    private final String id;
    private final class_9323 components = new class_9323();

    public class_1792(String id) {
        this.id = id;
    }

    public class_9323 method_57347() {
        return components;
    }

    /** Declares a data component, as the game's item settings do. */
    public <T> class_1792 component(class_9331<T> type, T value) {
        components.put(type, value);
        return this;
    }

    @Override
    public String toString() {
        return id;
    }
}

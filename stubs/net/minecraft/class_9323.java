// Stand-in for Minecraft's component map (class_9323), for running the mod without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_9323 {
    private final Map<class_9331<?>, Object> values = new HashMap<>();

    <T> void put(class_9331<T> type, T value) {
        values.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return (T) values.get(type);
    }
}

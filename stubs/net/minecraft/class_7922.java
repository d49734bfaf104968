// Stand-in for Minecraft's registry (class_7922), for running the mod without the game: ids to
// entries in the order they were declared.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_7922<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final T fallback;

    public class_7922(T fallback) {
        this.fallback = fallback;
    }

    /** Public so a test can register blocks as other mods would; the block list registers its own. */
    public void add(class_2960 id, T entry) {
        entries.put(id, entry);
    }

    public Set<class_2960> method_10235() {
        return entries.keySet();
    }

    public T method_63535(class_2960 id) {
        return entries.getOrDefault(id, fallback);
    }
}

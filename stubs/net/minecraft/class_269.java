// Stand-in for Minecraft's scoreboard (class_269), for running the mod without the game: objectives
// by name, display slots and scores per holder.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
    private final Map<class_9015, Map<class_266, class_9014>> scores = new LinkedHashMap<>();

    public class_266 method_1170(String name) {
        return objectives.get(name);
    }

    /**
     * The criterion, render type, auto-update flag and number format are dropped here; the game's
     * objective keeps each of them.
     */
    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType,
                                 boolean displayAutoUpdate, class_9020 numberFormat) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }
        class_266 objective = new class_266(name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public void method_1194(class_266 objective) {
        objectives.remove(objective.method_1113(), objective);
        slots.values().removeIf(o -> o == objective);
        for (Map<class_266, class_9014> held : scores.values()) {
            held.remove(objective);
        }
        scores.values().removeIf(Map::isEmpty);
    }

    public void method_1158(class_8646 slot, class_266 objective) {
        if (objective == null) {
            slots.remove(slot);
        } else {
            slots.put(slot, objective);
        }
    }

    public class_266 method_1189(class_8646 slot) {
        return slots.get(slot);
    }

    public Collection<class_266> method_1151() {
        return new ArrayList<>(objectives.values());
    }

    public Collection<class_9015> method_1178() {
        return new ArrayList<>(scores.keySet());
    }

    public Map<class_266, class_9014> method_1166(class_9015 holder) {
        return scores.getOrDefault(holder, Map.of());
    }

    public class_9014 method_1180(class_9015 holder, class_266 objective) {
        return scores.computeIfAbsent(holder, h -> new LinkedHashMap<>()).computeIfAbsent(objective, o -> new class_9014());
    }
}

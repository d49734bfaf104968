// Stand-in for Fabric API's Event, for running the mod without the game: keeps its listeners.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Fabric's Event has an invoker(); this one has none, so callers loop over listeners().
 */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners in the order they registered; the stand-in client fires them. */
    public List<T> listeners() {
        return listeners;
    }
}

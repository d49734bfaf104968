// Stand-in for Minecraft's player-list entry (class_640), for running the mod without a server.
package net.minecraft;

import java.util.UUID;

public class class_640 {
    private final UUID id;
    private final String name;
    private final int latency;
    private final class_8685 skin;

    public class_640(UUID id, String name, int latency) {
        this(id, name, latency, null);
    }

    /** An entry with the skin the server's player list gave this player. */
    public class_640(UUID id, String name, int latency, class_8685 skin) {
        this.id = id;
        this.name = name;
        this.latency = latency;
        this.skin = skin;
    }

    public UUID id() {
        return id;
    }

    public String name() {
        return name;
    }

    public int method_2959() {
        return latency;
    }

    /**
     * Null for an entry made without a skin; the game gives a default skin.
     */
    public class_8685 method_52810() {
        return skin;
    }
}

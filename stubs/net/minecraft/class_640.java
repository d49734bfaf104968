// Stand-in for Minecraft's player-list entry (class_640), for running the mod without a server.
package net.minecraft;

import java.util.UUID;

public class class_640 {
    private final UUID id;
    private final String name;
    private final int latency;

    public class_640(UUID id, String name, int latency) {
        this.id = id;
        this.name = name;
        this.latency = latency;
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
}

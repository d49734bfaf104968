// Stand-in for Minecraft's client network handler (class_634), for running the mod without a
// server: records chat commands and messages, holds the player list, and a disconnect records its
// reason at once and leaves the world on the client's next tick, as the game does.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    public final List<String> commands = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public String disconnectReason;
    private final Map<UUID, class_640> playerList = new LinkedHashMap<>();

    public void method_45730(String command) {
        commands.add(command);
    }

    public void method_45729(String message) {
        messages.add(message);
    }

    public class_640 method_2871(UUID id) {
        return playerList.get(id);
    }

    /** The entry whose player has this name, or null. */
    public class_640 method_2874(String name) {
        for (class_640 entry : playerList.values()) {
            if (entry.name().equals(name)) return entry;
        }
        return null;
    }

    /** Adds a player-list entry, as the server's player list packet does. */
    public void addPlayer(class_640 entry) {
        playerList.put(entry.id(), entry);
    }

    public void method_52781(class_2661 packet) {
        disconnectReason = packet.reason().getString();
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            client.field_1724 = null;
            client.field_1687 = null;
        });
    }
}

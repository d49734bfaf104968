// Stand-in for Minecraft's session (class_320), for running the mod without the game.
package net.minecraft;

public class class_320 {
    private final String username;

    /**
     * Only a username; the game's session also holds a UUID and token.
     */
    public class_320(String username) {
        this.username = username;
    }

    public String method_1676() {
        return username;
    }
}

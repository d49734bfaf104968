// Stand-in for Minecraft's scoreboard objective (class_266), for running the mod without the game.
package net.minecraft;

public final class class_266 {
    private final String name;
    private class_2561 displayName;

    class_266(String name, class_2561 displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String method_1113() {
        return name;
    }

    public class_2561 displayName() {
        return displayName;
    }

    public void method_1121(class_2561 displayName) {
        this.displayName = displayName;
    }
}

// Stand-in for Minecraft's player (class_1657), for running the mod without the game: name,
// inventory and game mode.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    /** The player's own inventory screen handler, sync id 0 as the game gives it. */
    public final class_1723 field_7498 = new class_1723(0);
    private boolean spectator;

    protected class_1657(String name, double x, double y, double z) {
        super(class_1299.PLAYER, x, y, z);
        this.name = name;
    }

    public String name() {
        return name;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.method_67532());
    }

    @Override
    public class_1799 method_6079() {
        return inventory.method_5438(class_1661.OFFHAND);
    }

    public boolean method_7325() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }
}

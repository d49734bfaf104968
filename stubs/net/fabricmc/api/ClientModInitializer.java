// Stand-in for Fabric Loader's client entrypoint type, for running the mod without the game.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

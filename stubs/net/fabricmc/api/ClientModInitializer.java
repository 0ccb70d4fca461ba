// Stand-in for Fabric's ClientModInitializer (stubs/, not shipped): client entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

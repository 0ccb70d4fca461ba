// Stand-in for Fabric's DedicatedServerModInitializer (stubs/, not shipped): dedicated-server entry point.
package net.fabricmc.api;

public interface DedicatedServerModInitializer {
    void onInitializeServer();
}

/*
 * Fabric dedicated-server entry point that starts the library in headless mode.
 */
package com.github.renvevik.arc.fabric;

import com.github.renvevik.arc.ArcLib;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class ArcLibFabric implements DedicatedServerModInitializer {
    @Override
    public void onInitializeServer() {
        // Converts the game directory Path to a File, the form initHeadless takes.
        ArcLib.initHeadless(FabricLoader.getInstance().getGameDir().toFile());
    }
}

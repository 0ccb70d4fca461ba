/*
 * Fabric client entry point; the loader's onInitializeClient call hands off to ArcLibClient.init
 * without arguments.
 */
package com.github.renvevik.arc.fabric;

import com.github.renvevik.arc.ArcLibClient;

import net.fabricmc.api.ClientModInitializer;

public final class ArcLibFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ArcLibClient.init();
    }
}

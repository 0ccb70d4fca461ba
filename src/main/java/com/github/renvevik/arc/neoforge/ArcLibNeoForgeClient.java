/*
 * Client-side mod entry point that registers a listener on the mod event bus; during client setup
 * it queues ArcLibClient.init to run as enqueued setup work rather than inside the event handler
 * itself.
 */
package com.github.renvevik.arc.neoforge;

import com.github.renvevik.arc.ArcLibClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@Mod(value = "arclib", dist = Dist.CLIENT)
public final class ArcLibNeoForgeClient {
    public ArcLibNeoForgeClient(IEventBus modBus) {
        modBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(ArcLibClient::init));
    }
}

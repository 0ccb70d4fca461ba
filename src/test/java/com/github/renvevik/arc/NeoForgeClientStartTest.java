/*
 * Starts the client through a NeoForge mod bus: the client setup event queues one work item, and
 * the runtime comes up only once afterWindowCreated runs, bound to the window's Minecraft and
 * firing init before the first resize.
 */
package com.github.renvevik.arc;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.Events;
import arc.backend.minecraft.ArcRuntime;
import arc.backend.minecraft.MinecraftApplication;
import com.github.renvevik.arc.event.ResizeEvent;
import com.github.renvevik.arc.neoforge.ArcLibNeoForgeClient;
import com.mojang.blaze3d.platform.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeClientStartTest {
    /**
     * Posts a setup event and runs its queued work, returning how many items ran.
     */
    static int setup(IEventBus bus) {
        FMLClientSetupEvent event = new FMLClientSetupEvent();
        bus.post(event);
        return event.runEnqueuedWork();
    }

    // Job 2: the client setup event on the real mod bus queues the start; it starts the runtime once the window exists, once.
    @Test
    void neoForgeStart(@TempDir Path dir) {
        List<String> log = new ArrayList<>();
        Events.run(Trigger.init, () -> log.add("init"));
        Events.on(ResizeEvent.class, e -> log.add(e.width + "x" + e.height));
        Minecraft mc = new Minecraft(dir.toFile(), new Window(1, 854, 480, 2));
        IEventBus bus = BusBuilder.builder().build();
        new ArcLibNeoForgeClient(bus);
        assertEquals(1, setup(bus));
        assertFalse(ArcRuntime.initialized());
        ArcLibClient.afterWindowCreated(); // MinecraftMixin <init>
        assertInstanceOf(MinecraftApplication.class, Core.app);
        Object app = Core.app;
        // A second setup still queues its item, but the running runtime is kept.
        assertEquals(1, setup(bus));
        assertSame(app, Core.app);
        assertSame(mc, ArcRuntime.minecraft());
        assertEquals(List.of("init", "854x480"), log);
    }
}

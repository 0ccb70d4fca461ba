/*
 * Starts the client the Fabric way and checks that only the window hook creates the Arc runtime,
 * and that repeating the hook or the entry point keeps the same application. The init trigger
 * fires before the first resize. The theme colour from the game directory's settings reaches the
 * style pixmaps packed into the atlas and the textures drawn for them.
 */
package com.github.renvevik.arc;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.Events;
import arc.backend.minecraft.ArcRuntime;
import arc.backend.minecraft.ArcScreen;
import arc.backend.minecraft.MinecraftApplication;
import arc.backend.minecraft.MinecraftBatch;
import arc.backend.minecraft.MinecraftGraphics;
import arc.backend.minecraft.TestHost;
import arc.scene.ui.layout.Table;
import com.github.renvevik.arc.event.ResizeEvent;
import com.github.renvevik.arc.fabric.ArcLibFabricClient;
import com.github.renvevik.arc.ui.ArcStyles;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientStartTest {
    // Job 1: the Fabric entry point alone starts nothing; the window hook starts the runtime once, from the game dir's settings.
    @Test
    void fabricStart(@TempDir Path dir) throws Exception {
        List<String> log = new ArrayList<>();
        // Written before startup so the theme colour is read when the runtime starts.
        Path settings = dir.resolve("config/arclib/settings.properties");
        Files.createDirectories(settings.getParent());
        Files.writeString(settings, "themeColor=ff0000\n");
        Events.run(Trigger.init, () -> log.add("init"));
        Events.on(ResizeEvent.class, e -> log.add(e.width + "x" + e.height));
        Minecraft mc = new Minecraft(dir.toFile(), new Window(1, 854, 480, 2));
        new ArcLibFabricClient().onInitializeClient();
        assertFalse(ArcRuntime.initialized());
        assertNull(Core.app);
        ArcLibClient.afterWindowCreated(); // MinecraftMixin <init>
        assertInstanceOf(MinecraftApplication.class, Core.app);
        assertInstanceOf(MinecraftGraphics.class, Core.graphics);
        assertInstanceOf(MinecraftBatch.class, Core.batch);
        // The GL object from the graphics backend is the one published on Core.
        assertSame(Core.graphics.getGL20(), Core.gl);
        Object app = Core.app;
        // Repeating both start calls must not replace Core.app.
        ArcLibClient.afterWindowCreated();
        new ArcLibFabricClient().onInitializeClient();
        assertSame(app, Core.app);
        assertEquals(List.of("init", "854x480"), log);
        // accent from the setting, in the style pixmaps packed into the atlas
        assertEquals("ff0000ff", ArcStyles.accent.toString());
        // The box region's name carries its two colours, with the accent last.
        assertTrue(Core.atlas.has("ui-box-303030ff-ff0000ff"));
        // the atlas's white region is drawn from a texture uploaded into the store
        Table table = new Table().background(ArcStyles.white);
        new ArcScreen(table).added();
        // The first blit of one drawn frame is the table's white background.
        GpuTextureView white = TestHost.frame(mc).entries(BlitRenderState.class).get(0).textureSetup().texture0();
        assertEquals("Arc texture " + Core.atlas.white().texture.getTextureObjectHandle(), white.toString());
        assertFalse(white.isClosed());
    }
}

/*
 * Exercises the runtime's lifecycle edges in a fixed order on shared static state. Hooks called
 * before any start must leave no trace, a started client must shut down completely even when a
 * listener throws, and a closed client must be able to start and close again. Every trigger and
 * every file drop is recorded in one log, registered once for the whole class. Each test therefore
 * clears or checks that log to see exactly which events fired.
 */
package arc.backend.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.Graphics.Cursor.SystemCursor;
import arc.graphics.g2d.Font;
import arc.scene.ui.layout.Scl;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.FileDroppedEvent;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.platform.cursor.CursorType;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** A fresh runtime: hooks run before the window exists, then the client closes. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BeforeInitAndCloseTest {
    static final List<String> log = new ArrayList<>();

    @BeforeAll
    static void listen() {
        // Registered once for the class, these listeners survive the shutdown and restart that
        // happen between tests.
        for (Trigger t : Trigger.values()) Events.run(t, () -> log.add("Trigger." + t));
        Events.on(FileDroppedEvent.class, e -> log.add("dropped"));
    }

    // job 8/9 rules: before init fontsChanged only drops glyph caches; scale change, tick and drop do nothing
    @Test
    @Order(1)
    void beforeInit(@TempDir Path dir) {
        // A Minecraft exists but ArcLib is never started, so every hook below meets an
        // uninitialised runtime.
        new Minecraft(dir.toFile(), new Window(1, 854, 480, 4));
        MinecraftFontData font = new MinecraftFontData();
        Font.Glyph glyph = font.getGlyph('a');
        // The cache returns the same glyph until fontsChanged drops it; after that a new glyph
        // object is built.
        assertSame(glyph, font.getGlyph('a'));
        ArcRuntime.fontsChanged(); // FontManagerMixin.updateOptions
        assertNotSame(glyph, font.getGlyph('a'));
        ArcRuntime.guiScaleChanged(); // MinecraftMixin.resizeGui
        ArcRuntime.endTick();
        ArcRuntime.fileDropped(List.of(dir));
        // The UI scale stays 1 even though the window has GUI scale 4, and the log is still empty
        // because this test runs first: the scale change, tick and drop were all ignored.
        assertEquals(1f, Scl.scl());
        assertEquals(List.of(), log);
    }

    // job 11: exit() stops Minecraft on its own thread; close runs exit then dispose past a throwing listener, saves, releases
    @Test
    @Order(2)
    void closeWithThrowingListener(@TempDir Path dir) throws Exception {
        Minecraft mc = TestHost.start(dir);
        // The throwing listener is added first, so the second listener's entries show that a
        // failing listener does not stop the rest.
        Core.app.addListener(new ApplicationListener() {
            @Override public void exit() { throw new IllegalStateException("exit failed"); }
            @Override public void dispose() { throw new IllegalStateException("dispose failed"); }
        });
        Core.app.addListener(new ApplicationListener() {
            @Override public void exit() { log.add("exit"); }
            @Override public void dispose() { log.add("dispose"); }
        });
        Core.graphics.cursor(SystemCursor.ibeam);
        // Keeps the Minecraft texture view behind the atlas's white page so the test can later
        // check that dispose closed it.
        GpuTextureView page = ArcRuntime.graphics().textureStore().binding(Core.atlas.white().texture).setup().texture0();
        Core.settings.put("closed", "yes");
        // The log is cleared just before exit so that only shutdown events are compared.
        log.clear();
        Core.app.exit();
        // exit() only queues the stop; Minecraft keeps running until its task queue is run.
        assertTrue(mc.isRunning());
        mc.runTasks();
        assertFalse(mc.isRunning());
        ArcRuntime.requestExit(); // MinecraftMixin.stop
        ArcRuntime.dispose(); // MinecraftMixin.close
        // A tick after dispose must add nothing to the log.
        ArcRuntime.endTick();
        // Each listener callback comes before its matching trigger, and exit comes before dispose.
        assertEquals(List.of("exit", "Trigger.exit", "dispose", "Trigger.dispose"), log);
        assertTrue(Files.readString(dir.resolve("config/arclib/settings.properties")).contains("closed=yes"));
        assertTrue(page.isClosed());
        // Dispose puts the ibeam cursor set above back to the default.
        assertSame(CursorType.DEFAULT, mc.getWindow().getCursor());
        assertFalse(ArcRuntime.initialized());
        assertNull(ArcRuntime.scene());
        // A disposed application refuses new listeners.
        assertThrows(IllegalStateException.class, () -> Core.app.addListener(new ApplicationListener() {}));
    }

    // job 11 rule: a client started again after close drops files and closes once more
    @Test
    @Order(3)
    void startAgainAfterClose(@TempDir Path dir) {
        TestHost.start(dir);
        log.clear();
        // After a restart, file drops reach listeners again, and dispose without a prior exit
        // fires only Trigger.dispose.
        ArcRuntime.fileDropped(List.of(dir));
        ArcRuntime.dispose();
        assertEquals(List.of("dropped", "Trigger.dispose"), log);
        assertFalse(ArcRuntime.initialized());
    }
}

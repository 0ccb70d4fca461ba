/*
 * Starts the server side once through the Fabric initializer, against a temporary game directory
 * that already holds a settings file. It then checks the global Core slots and drives the headless
 * application through the same start, tick, exit and dispose order the server hooks use. Both
 * tests read and change the Core state set up in setup; tickLifecycle takes Core.app to be the
 * HeadlessApplication built there.
 */
package com.github.renvevik.arc;

import static org.junit.jupiter.api.Assertions.*;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.mock.MockAudio;
import arc.mock.MockGraphics;
import arc.mock.MockInput;

import com.github.renvevik.arc.fabric.ArcLibFabric;
import com.github.renvevik.arc.runtime.GameFiles;
import com.github.renvevik.arc.runtime.HeadlessApplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerStartTest {
    /**
     * Static because the static setup method needs it, so both tests share one game directory.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config/arclib"));
        // Written before the initializer runs, so its settings load already sees motd=hello.
        Files.writeString(dir.resolve("config/arclib/settings.properties"), "motd=hello\n");
        // Points the loader at the temp folder; the later check on local("a/b.txt") expects files
        // to be rooted here.
        FabricLoader.getInstance().setGameDir(dir);
        new ArcLibFabric().onInitializeServer();
    }

    // Job 12 (Fabric): headless Core on the game directory, settings from config/arclib; a second call is ignored.
    @Test
    void fabricServerStart(@TempDir Path other) {
        assertInstanceOf(HeadlessApplication.class, Core.app);
        assertInstanceOf(MockGraphics.class, Core.graphics);
        assertInstanceOf(MockAudio.class, Core.audio);
        assertInstanceOf(MockInput.class, Core.input);
        assertInstanceOf(GameFiles.class, Core.files);
        // A local path resolves under the game directory, so "a/b.txt" becomes dir/a/b.txt as an
        // absolute file.
        assertEquals(dir.resolve("a/b.txt").toFile().getAbsoluteFile(), Core.files.local("a/b.txt").file());
        assertEquals("hello", Core.settings.getString("motd", null));
        Object app = Core.app;
        // A second init on another, empty directory: Core.app must stay the same object and motd
        // must still come from the first directory.
        ArcLib.initHeadless(other.toFile());
        assertSame(app, Core.app);
        assertEquals("hello", Core.settings.getString("motd", null));
    }

    // Job 12: MinecraftServerMixin's hooks as the host runs them: start, ticks, exit halts, stop disposes and saves.
    @Test
    void tickLifecycle() throws Exception {
        HeadlessApplication app = (HeadlessApplication) Core.app;
        MinecraftServer server = new MinecraftServer(true);
        List<String> log = new ArrayList<>();
        // Each Trigger value logs its own name, so the log interleaves listener calls (prefixed
        // "l.") with fired triggers in the order they happen.
        for (Trigger t : Trigger.values()) Events.run(t, () -> log.add(t.name()));
        app.addListener(new ApplicationListener() {
            public void init() { log.add("l.init"); }
            public void update() { log.add("l.update"); }
            public void exit() { log.add("l.exit"); }
            public void dispose() { log.add("l.dispose"); }
        });
        // Posted before start; it should only run on the first tick, ahead of the "ready" trigger.
        app.post(() -> log.add("task"));
        // The halt callback logs, halts the server and requests an exit; it only runs later, on a
        // tick after exit.
        if (server.isDedicatedServer()) app.start(() -> { log.add("halt"); server.halt(false); app.requestExit(); });
        // start alone runs the listeners' init and then fires init; the posted task has not run
        // yet.
        assertEquals(List.of("l.init", "init"), log);
        app.tick();
        app.tick();
        // The first tick runs the task, fires ready once, then updates; the second tick only
        // updates, and the frame id counts the two ticks.
        assertEquals(List.of("l.init", "init", "task", "ready", "l.update", "update", "l.update", "update"), log);
        assertEquals(2, Core.graphics.getFrameId());
        log.clear();
        // exit only requests: the server keeps running until the next tick runs the halt callback,
        // before that tick's updates.
        Core.app.exit();
        assertTrue(server.isRunning());
        app.tick();
        assertFalse(server.isRunning());
        assertEquals(List.of("halt", "l.update", "update"), log);
        log.clear();
        // Changed just before dispose, so the file can only contain runs=3 if dispose saves the
        // settings.
        Core.settings.put("runs", 3);
        app.dispose();
        // Exit callbacks run here because an exit was requested above; listeners come before the
        // matching trigger each time.
        assertEquals(List.of("l.exit", "exit", "l.dispose", "dispose"), log);
        assertTrue(Files.readString(dir.resolve("config/arclib/settings.properties")).contains("runs=3"));
    }
}

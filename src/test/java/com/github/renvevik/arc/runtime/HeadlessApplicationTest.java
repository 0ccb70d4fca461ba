package com.github.renvevik.arc.runtime;

import static org.junit.jupiter.api.Assertions.*;

import arc.ApplicationListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class HeadlessApplicationTest {
    final List<String> log = new ArrayList<>();

    // Rules: tick before start does nothing; a task posting another runs it on the next tick.
    @Test
    void tasksRunOnTicksAfterStart() {
        HeadlessApplication app = new HeadlessApplication();
        // A task posted during a tick waits for the next tick.
        app.post(() -> { log.add("a"); app.post(() -> log.add("b")); });
        // Before start, tick runs nothing and the task stays queued.
        app.tick();
        assertEquals(List.of(), log);
        app.start(() -> {});
        app.tick();
        assertEquals(List.of("a"), log);
        app.tick();
        assertEquals(List.of("a", "b"), log);
    }

    // Rules: start only once (first halt callback kept) and never after dispose; posts after dispose dropped;
    // without an exit request, dispose skips the exit callbacks.
    @Test
    void startOnceAndDispose() throws Exception {
        HeadlessApplication app = new HeadlessApplication();
        app.start(() -> log.add("first"));
        // This second start is ignored. Only "first" runs, on the tick after exit.
        app.start(() -> log.add("second"));
        app.exit();
        app.tick();
        assertEquals(List.of("first"), log);

        HeadlessApplication other = new HeadlessApplication();
        other.addListener(new ApplicationListener() {
            public void init() { log.add("init"); }
            public void exit() { log.add("exit"); }
            public void dispose() { log.add("dispose"); }
        });
        other.start(() -> {});
        // No exit was requested, so only "dispose" is logged.
        other.dispose();
        assertEquals(List.of("first", "init", "dispose"), log);
        other.post(() -> log.add("late"));
        // The private queue is read by reflection to show the late post was dropped. Renaming the
        // field breaks this test.
        var tasks = HeadlessApplication.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        assertTrue(((Collection<?>) tasks.get(other)).isEmpty());

        HeadlessApplication disposed = new HeadlessApplication();
        disposed.dispose();
        disposed.start(() -> {});
        assertNull(disposed.getMainThread());
    }
}

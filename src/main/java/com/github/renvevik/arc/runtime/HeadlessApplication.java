/*
 * Server-side Application driven by an external tick. start records a callback that stops the
 * server and initializes once. Each tick then runs the tasks posted so far, advances mock graphics
 * time and frame id, marks the application ready and runs the update passes. exit only posts a
 * task, so the exit request and server stop happen on the next tick.
 */
package com.github.renvevik.arc.runtime;

import arc.Core;
import arc.mock.MockGraphics;

import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Headless application that stops the server on exit.
 */
public final class HeadlessApplication extends RuntimeApplication {
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Runnable stopServer;

    public void start(Runnable stopServer) {
        if (initialized() || disposed()) return;
        this.stopServer = Objects.requireNonNull(stopServer, "stopServer");
        initialize();
    }

    public void tick() {
        if (!initialized()) return;
        // Only tasks present at entry run, so a task that posts another defers it to the next tick
        // instead of looping in this one.
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            Runnable task = tasks.poll();
            if (task != null) task.run();
        }
        // A task may have led to disposal; the rest of the frame is skipped then.
        if (disposed()) return;

        if (Core.graphics instanceof MockGraphics graphics) {
            graphics.updateTime();
            graphics.incrementFrameId();
        }

        markReady();
        defaultUpdate();
        update();
        fireUpdate();
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.headless;
    }

    @Override
    public String getClipboardText() {
        return null;
    }

    @Override
    public void setClipboardText(String text) {
    }

    @Override
    public void post(Runnable runnable) {
        Objects.requireNonNull(runnable, "runnable");
        // Runnables posted after disposal are dropped without error.
        if (!disposed()) tasks.add(runnable);
    }

    @Override
    public void exit() {
        post(() -> {
            requestExit();
            stopServer.run();
        });
    }
}

/*
 * Base Application that keeps a listener list and gives each listener a once-only init and any
 * pending resize before it takes part in a lifecycle step. Apart from fireDraw, each lifecycle
 * method copies the listener list under its lock, prepares every listener in the copy, then either
 * calls the listeners or fires a Trigger or event through Events. dispose runs once: if the
 * application was initialized, it runs exit callbacks when an exit was requested and then disposes
 * listeners; in every case it then saves settings, disposes audio and clears all listener state.
 */
package com.github.renvevik.arc.runtime;

import arc.Application;
import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.files.Fi;
import arc.func.Cons;
import arc.struct.Seq;
import arc.util.Log;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.FileDroppedEvent;
import com.github.renvevik.arc.event.ResizeEvent;

import java.util.IdentityHashMap;
import java.util.Objects;

public abstract class RuntimeApplication implements Application {
    private final Seq<ApplicationListener> listeners = new Seq<>(ApplicationListener.class);
    /**
     * Per-listener record of whether init ran and which size it last received, keyed by identity
     * so equal but distinct listeners are tracked apart.
     */
    private final IdentityHashMap<ApplicationListener, ListenerState> states = new IdentityHashMap<>();

    private volatile Thread mainThread;
    private volatile boolean initialized;
    private volatile boolean ready;
    private volatile boolean disposed;
    private volatile boolean exitRequested;
    /**
     * Stays false until the first valid resize, so listeners are never resized to a zero size.
     */
    private boolean hasSize;
    private int width;
    private int height;

    /**
     * Catches any Throwable so one failing shutdown step cannot stop the remaining steps of
     * dispose.
     */
    private static void safely(Runnable action) {
        try {
            action.run();
        } catch (Throwable failure) {
            Log.err("Application shutdown callback failed", failure);
        }
    }

    @Override
    public final Seq<ApplicationListener> getListeners() {
        return listeners;
    }

    @Override
    public final void addListener(ApplicationListener listener) {
        Objects.requireNonNull(listener, "listener");
        synchronized (listeners) {
            if (disposed) throw new IllegalStateException("Application is disposed");
            // Compared by identity: adding the same instance twice has no effect. A new listener
            // gets init on the next prepare, not here.
            if (!listeners.contains(listener, true)) listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(ApplicationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener, true);
            states.remove(listener);
        }
    }

    @Override
    public final Thread getMainThread() {
        return mainThread;
    }

    public final boolean initialized() {
        // The raw initialized field stays set after disposal; dispose reads the field directly to
        // decide whether listeners need shutdown callbacks.
        return initialized && !disposed;
    }

    public final boolean ready() {
        return ready && !disposed;
    }

    public final boolean disposed() {
        return disposed;
    }

    public final void initialize() {
        if (initialized || disposed) return;
        mainThread = Thread.currentThread();
        initialized = true;
        // Listeners registered before start receive init here, before Trigger.init fires.
        prepare(snapshot());
        Events.fire(Trigger.init);
    }

    public final void markReady() {
        if (!initialized() || ready) return;
        prepare(snapshot());
        // ready is set only after preparing, so listeners are initialized before Trigger.ready
        // fires; later calls return early.
        ready = true;
        Events.fire(Trigger.ready);
    }

    public final void update() {
        if (initialized()) dispatch(ApplicationListener::update);
    }

    public final void fireUpdate() {
        if (!initialized()) return;
        prepare(snapshot());
        Events.fire(Trigger.update);
    }

    public final void fireDraw() {
        if (initialized()) Events.fire(Trigger.draw);
    }

    public final void resize(int width, int height) {
        if (!initialized() || width <= 0 || height <= 0) return;
        // Identical sizes are ignored, e.g. resize(800, 600) twice fires one ResizeEvent.
        if (hasSize && this.width == width && this.height == height) return;
        this.width = width;
        this.height = height;
        hasSize = true;
        prepare(snapshot());
        Events.fire(new ResizeEvent(width, height));
    }

    public final void fileDropped(Seq<Fi> files) {
        Objects.requireNonNull(files, "files");
        if (!initialized()) return;
        dispatch(listener -> listener.fileDropped(files));
        Events.fire(new FileDroppedEvent(files));
    }

    public final void requestExit() {
        if (!disposed) exitRequested = true;
    }

    @Override
    public final synchronized void dispose() {
        if (disposed) return;
        disposed = true;
        ApplicationListener[] closing = snapshot();
        if (initialized) {
            // Each listener is prepared first, so none receives exit or dispose without having
            // received init.
            for (ApplicationListener listener : closing) safely(() -> prepare(listener));
            // Exit callbacks and Trigger.exit run only after requestExit; a plain dispose skips
            // them.
            if (exitRequested) {
                for (ApplicationListener listener : closing) safely(listener::exit);
                safely(() -> Events.fire(Trigger.exit));
            }
            for (ApplicationListener listener : closing) safely(listener::dispose);
            safely(() -> Events.fire(Trigger.dispose));
        }
        if (Core.settings != null) safely(Core.settings::autosave);
        if (Core.audio != null) safely(Core.audio::dispose);
        synchronized (listeners) {
            listeners.clear();
            states.clear();
        }
        ready = false;
    }

    private void dispatch(Cons<ApplicationListener> callback) {
        ApplicationListener[] current = snapshot();
        prepare(current);
        for (ApplicationListener listener : current) callback.get(listener);
    }

    /**
     * Callers loop over this copy, so listeners can add or remove listeners during a callback
     * without disturbing the loop.
     */
    private ApplicationListener[] snapshot() {
        synchronized (listeners) {
            return listeners.toArray(ApplicationListener.class);
        }
    }

    private void prepare(ApplicationListener[] current) {
        for (ApplicationListener listener : current) prepare(listener);
    }

    private void prepare(ApplicationListener listener) {
        ListenerState state;
        synchronized (listeners) {
            // Only the map access is locked, because states is shared with removeListener and
            // dispose; init and resize run outside the lock.
            state = states.computeIfAbsent(listener, ignored -> new ListenerState());
        }
        if (!state.initialized) {
            state.initialized = true;
            listener.init();
        }
        // A listener is resized when it has never seen a size or its last one differs, e.g. a
        // listener added after resize(800, 600) gets resize(800, 600) on its first prepare.
        if (hasSize && (!state.hasSize || state.width != width || state.height != height)) {
            state.hasSize = true;
            state.width = width;
            state.height = height;
            listener.resize(width, height);
        }
    }

    private static final class ListenerState {
        boolean initialized;
        boolean hasSize;
        int width;
        int height;
    }
}

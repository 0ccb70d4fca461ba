/*
 * Remembers the scene attached at startup and copies it into Core.scene. scene() prefers whatever
 * Core.scene currently holds and falls back to the remembered one, and detach clears Core.scene
 * only if it still points at that scene.
 */
package com.github.renvevik.arc.runtime;

import arc.Core;
import arc.scene.Scene;

public final class ArcClientRuntime {
    private static Scene scene;

    private ArcClientRuntime() {
    }

    public static void attach(Scene initialScene) {
        if (initialScene == null) throw new IllegalArgumentException("initialScene cannot be null");
        scene = initialScene;
        setActiveScene(initialScene);
    }

    public static void detach() {
        if (Core.scene == scene) Core.scene = null;
        scene = null;
    }

    public static Scene scene() {
        return Core.scene == null ? scene : Core.scene;
    }

    public static void setActiveScene(Scene value) {
        // Null is ignored, so this method never clears Core.scene; detach does that.
        if (value == null) return;
        Core.scene = value;
    }
}

/*
 * Holds Minecraft backend startup until the client window exists. afterWindowCreated sets the flag
 * and then runs init. Any call to init made before that point returns at once.
 */
package com.github.renvevik.arc;

import arc.backend.minecraft.ArcRuntime;

import net.minecraft.client.Minecraft;

public final class ArcLibClient {
    private static boolean windowCreated;

    private ArcLibClient() {
    }

    public static void afterWindowCreated() {
        windowCreated = true;
        init();
    }

    public static void init() {
        // Guards against calls made before afterWindowCreated has run.
        if (!windowCreated) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (ArcRuntime.initialized() || ArcRuntime.canInitialize(minecraft)) return;
        ArcRuntime.init(minecraft);
        ArcLib.LOGGER.info("ArcLib Minecraft backend initialized");
    }
}

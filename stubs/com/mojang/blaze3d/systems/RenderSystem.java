// Stand-in for Minecraft's RenderSystem (stubs/, not shipped): the render-thread check and the sampler cache.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final SamplerCache SAMPLERS = new SamplerCache();

    private RenderSystem() {
    }

    // The host runs everything on one thread, so there is no other thread to reject.
    public static void assertOnRenderThread() {
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }
}

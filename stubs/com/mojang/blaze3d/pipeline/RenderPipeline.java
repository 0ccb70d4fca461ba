// Stand-in for Minecraft's RenderPipeline (stubs/, not shipped): a named draw pipeline; only culling is modelled.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public class RenderPipeline {
    private final Identifier location;
    private final boolean cull;

    private RenderPipeline(Identifier location, boolean cull) {
        this.location = location;
        this.cull = cull;
    }

    /**
     * Snippets are ignored here; Minecraft's builder starts from their merged settings.
     */
    public static Builder builder(Snippet... snippets) {
        return new Builder();
    }

    @Override
    public String toString() {
        return location.toString();
    }

    /** Shared pipeline settings; the stand-in models none, so it carries only a name. */
    public record Snippet(String name) {
    }

    public static class Builder {
        private Identifier location;
        private boolean cull = true;

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        public RenderPipeline build() {
            return new RenderPipeline(location, cull);
        }
    }
}

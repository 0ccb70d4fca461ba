// Stand-in for Minecraft's RenderPipelines (stubs/, not shipped): the textured GUI pipeline's snippet.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet GUI_TEXTURED_SNIPPET = new RenderPipeline.Snippet("gui_textured");

    private RenderPipelines() {
    }
}

// Stand-in for Minecraft's RenderPipelines (stubs/, not shipped): the textured GUI pipeline and its snippet.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet GUI_TEXTURED_SNIPPET = new RenderPipeline.Snippet("gui_textured");
    public static final RenderPipeline GUI_TEXTURED = RenderPipeline.builder(GUI_TEXTURED_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/gui_textured")).build();

    private RenderPipelines() {
    }
}

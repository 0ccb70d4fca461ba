package arc.backend.minecraft;

import com.github.renvevik.arc.ArcLib;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Render pipelines of the Arc backend.
 */
public final class ArcRenderPipelines {
    /**
     * Minecraft's textured GUI pipeline with back-face culling off, since Arc's y flip reverses the
     * winding of every quad.
     */
    public static final RenderPipeline GUI_TEXTURED_NO_CULL = RenderPipeline.builder(RenderPipelines.GUI_TEXTURED_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath(ArcLib.MOD_ID, "pipeline/gui_textured_no_cull"))
            .withCull(false)
            .build();

    /**
     * Holds constants only. The pipeline is built once, in a static field, so every
     * QuadRenderState returns the same instance.
     */
    private ArcRenderPipelines() {
    }
}

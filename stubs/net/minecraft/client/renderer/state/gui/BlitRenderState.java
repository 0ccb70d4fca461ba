// Stand-in for Minecraft's BlitRenderState (stubs/, not shipped): a textured quad from (x0, y0) to (x1, y1) under a pose.
package net.minecraft.client.renderer.state.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import org.joml.Matrix3x2f;

public record BlitRenderState(RenderPipeline pipeline, TextureSetup textureSetup, Matrix3x2f pose, int x0, int y0, int x1, int y1,
                              float u0, float u1, float v0, float v1, int color, ScreenRectangle scissorArea)
        implements GuiElementRenderState {
    @Override
    public ScreenRectangle bounds() {
        // Ignores scissorArea, unlike Minecraft, which clips these bounds to the scissor rectangle
        // when one is set.
        return new ScreenRectangle(x0, y0, x1 - x0, y1 - y0).transformAxisAligned(pose);
    }

    @Override
    public void buildVertices(VertexConsumer consumer) {
        consumer.addVertexWith2DPose(pose, x0, y0).setUv(u0, v0).setColor(color);
        consumer.addVertexWith2DPose(pose, x0, y1).setUv(u0, v1).setColor(color);
        consumer.addVertexWith2DPose(pose, x1, y1).setUv(u1, v1).setColor(color);
        consumer.addVertexWith2DPose(pose, x1, y0).setUv(u1, v0).setColor(color);
    }
}

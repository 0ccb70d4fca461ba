/*
 * Wraps one Arc quad as a GUI element that Minecraft draws later. The constructor copies the
 * quad's 24 floats from the given offset and computes whole-pixel bounds from the corners after
 * the pose is applied. buildVertices replays the four vertices through the same pose, with their
 * uv and with the packed colour converted to ARGB. Every quad uses the non-culling textured
 * pipeline, together with the texture setup and scissor it was given.
 */
package arc.backend.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

import org.joml.Matrix3x2f;
import org.joml.Vector2f;

/**
 * One Arc quad as a Minecraft GUI element: 4 vertices of 6 floats (x, y, packed ABGR colour, u, v,
 * mix colour). The floats are copied, because Arc reuses its vertex arrays before the GUI is drawn.
 */
final class QuadRenderState implements GuiElementRenderState {
    private final TextureSetup textureSetup;
    private final Matrix3x2f pose;
    private final float[] vertices;
    private final ScreenRectangle scissorArea;
    private final ScreenRectangle bounds;

    QuadRenderState(TextureSetup textureSetup, Matrix3x2f pose, float[] vertices, int offset, ScreenRectangle scissorArea) {
        this.textureSetup = textureSetup;
        this.pose = pose;
        // Four vertices of six floats each; Arrays.copyOfRange fills with zeros if the source
        // array ends early.
        this.vertices = Arrays.copyOfRange(vertices, offset, offset + 24);
        this.scissorArea = scissorArea;
        float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
        Vector2f corner = new Vector2f();
        // Bounds come from the posed corners, so a flipping pose still gives a positive rectangle:
        // under translate(0, 240) and scale(0.5, -0.5), corners (10, 20) and (50, 60) land at (5,
        // 230) and (25, 210), giving left 5, top 210 and size 20x20.
        for (int i = 0; i < 24; i += 6) {
            pose.transformPosition(this.vertices[i], this.vertices[i + 1], corner);
            minX = Math.min(minX, corner.x);
            minY = Math.min(minY, corner.y);
            maxX = Math.max(maxX, corner.x);
            maxY = Math.max(maxY, corner.y);
        }
        // Flooring the minimum and taking the ceiling of the maximum makes the rectangle cover
        // every pixel the quad partly touches.
        int left = (int) Math.floor(minX), top = (int) Math.floor(minY);
        bounds = new ScreenRectangle(left, top, (int) Math.ceil(maxX) - left, (int) Math.ceil(maxY) - top);
    }

    @Override
    public RenderPipeline pipeline() {
        return ArcRenderPipelines.GUI_TEXTURED_NO_CULL;
    }

    @Override
    public TextureSetup textureSetup() {
        return textureSetup;
    }

    @Override
    public ScreenRectangle scissorArea() {
        return scissorArea;
    }

    @Override
    public ScreenRectangle bounds() {
        return bounds;
    }

    @Override
    public void buildVertices(VertexConsumer consumer) {
        // Float 2 holds the packed colour and floats 3 and 4 hold uv; the sixth float of each
        // vertex is not passed to the consumer.
        for (int i = 0; i < 24; i += 6) {
            consumer.addVertexWith2DPose(pose, vertices[i], vertices[i + 1])
                    .setUv(vertices[i + 3], vertices[i + 4])
                    .setColor(MinecraftBatch.packedToArgb(vertices[i + 2]));
        }
    }
}

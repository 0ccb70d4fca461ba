/*
 * Renders Arc sprite batches into Minecraft's GUI by turning Arc draws into GUI render elements on
 * a GuiGraphicsExtractor, which begin sets and end clears; while none is set, every draw returns
 * without effect. Vertex arrays are split into 24-float quads and added as QuadRenderState
 * elements. Regions become BlitRenderState elements when the texture store has a binding, and
 * otherwise fall back to fill and blit calls. Each path pushes the pose, multiplies in Arc's
 * transformMatrix and flips y, so Arc's y-up coordinates land in the GUI's y-down space.
 */
package arc.backend.minecraft;

import arc.graphics.Color;
import arc.graphics.Texture;
import arc.graphics.g2d.Batch;
import arc.graphics.g2d.TextureRegion;
import arc.math.Mat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class MinecraftBatch extends Batch {
    /**
     * A scratch color for unpacking colorPacked; being static and reused, its value is only valid
     * within one draw call.
     */
    private static final Color tmpColor = new Color();

    /**
     * May be null, in which case textureStore() uses the runtime graphics' store.
     */
    private final MinecraftTextureStore textures;
    private GuiGraphicsExtractor graphics;

    MinecraftBatch(MinecraftTextureStore textures) {
        this.textures = textures;
    }

    /**
     * Nothing is buffered, because every draw adds its elements at once, so flush has nothing to
     * do.
     */
    @Override
    protected void flush() {
    }

    @Override
    protected void draw(Texture texture, float[] spriteVertices, int offset, int count) {
        // Only whole quads (24 floats each) are submitted.
        if (graphics == null || count < 24) return;
        // A trailing partial quad is dropped; for example, a count of 50 gives 48 usable floats,
        // which is two quads.
        int usable = count - (count % 24);
        submit(texture, spriteVertices, offset, usable);
    }

    public void begin(GuiGraphicsExtractor graphics) {
        this.graphics = graphics;
    }

    public void end() {
        graphics = null;
    }

    public void fillRect(float x, float y, float width, float height, Color color) {
        // Zero alpha and zero sizes are skipped; negative sizes are not rejected here.
        if (graphics == null || color.a <= 0 || width == 0 || height == 0) return;
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        applyTransform(pose, transformMatrix);
        // Flip vertically: Arc is y-up, the GUI is y-down.
        pose.translate(x, y + height);
        pose.scale(1F, -1F);
        // The size is rounded to whole GUI units; for example, 10.6 by 4.4 fills 11 by 4.
        graphics.fill(0, 0, Math.round(width), Math.round(height), toArgb(color));
        pose.popMatrix();
    }

    public void drawTexture(Identifier id, int textureWidth, int textureHeight, float x, float y, float width, float height, int sourceX, int sourceY, int sourceWidth, int sourceHeight, Color color) {
        if (graphics == null || id == null || color.a <= 0 || width == 0 || height == 0 || sourceWidth <= 0 || sourceHeight <= 0) return;
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        applyTransform(pose, transformMatrix);
        pose.translate(x, y + height);
        pose.scale(1F, -1F);
        // The source position and size are texel units within the full textureWidth by
        // textureHeight texture, while only the destination goes through the flipped pose.
        graphics.blit(ArcRenderPipelines.GUI_TEXTURED_NO_CULL, id, 0, 0, sourceX, sourceY, Math.round(width), Math.round(height), sourceWidth, sourceHeight, textureWidth, textureHeight, toArgb(color));
        pose.popMatrix();
    }

    public void drawText(String text, float x, float y, Color color, float scaleX, float scaleY) {
        if (graphics == null || text == null || text.isEmpty() || color.a <= 0) return;
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        applyTransform(pose, transformMatrix);
        // Unlike rectangles there is no height offset: text is anchored at (x, y), and the
        // negative y scale alone turns the y-down glyphs upright in y-up space.
        pose.translate(x, y);
        float fontScale = MinecraftFont.scaled();
        // Arc's scales are multiplied by the UI-scaled font factor; for example, scaleX 1 with
        // scaled() returning 2 draws glyphs at twice Minecraft's size.
        pose.scale(scaleX * fontScale, -scaleY * fontScale);
        // The final false turns off Minecraft's text shadow.
        graphics.text(ArcRuntime.minecraft().font, text, 0, 0, toArgb(color), false);
        pose.popMatrix();
    }

    @Override
    protected void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float rotation) {
        if (graphics == null || region == null || width == 0 || height == 0) return;
        // colorPacked holds the batch tint as packed ABGR; unpacking it lets fully transparent
        // draws stop here.
        tmpColor.abgr8888(colorPacked);
        if (tmpColor.a <= 0) return;

        // The render-element path is tried first; the pose-based code below runs only when no
        // texture store, or no binding for the region's texture, exists.
        if (submitRegion(region, x, y, originX, originY, width, height, rotation)) return;

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        applyTransform(pose, transformMatrix);
        pose.translate(x, y);
        // The rotation, given in degrees, turns about the origin offset from (x, y) by translating
        // there, rotating and translating back.
        if (rotation != 0) {
            pose.translate(originX, originY);
            pose.rotate((float) Math.toRadians(rotation));
            pose.translate(-originX, -originY);
        }

        Identifier id = null;
        // The white texture counts as no texture, so regions backed by it are drawn as solid
        // fills.
        if (region.texture instanceof MinecraftTexture mcTexture && !mcTexture.isWhiteTexture()) {
            id = mcTexture.identifier();
        }

        // The pose is popped first because fillRect pushes and transforms the pose itself; keeping
        // this push would apply the transform and translation twice.
        if (id == null && rotation == 0) {
            pose.popMatrix();
            fillRect(x, y, width, height, tmpColor);
            return;
        }
        // Rotated fills are drawn in the current pose, which already holds the transform, the
        // translation and the rotation.
        if (id == null) {
            pose.translate(0F, height);
            pose.scale(1F, -1F);
            graphics.fill(0, 0, Math.round(width), Math.round(height), toArgb(tmpColor));
        } else if (rotation == 0) {
            // drawTexture applies the transform itself, so the pushed pose is dropped before
            // calling it.
            pose.popMatrix();
            drawTexture(id, region.texture.width, region.texture.height, x, y, width, height, region.getX(), region.getY(), region.width, region.height, tmpColor);
            return;
        } else {
            pose.translate(0F, height);
            pose.scale(1F, -1F);
            graphics.blit(ArcRenderPipelines.GUI_TEXTURED_NO_CULL, id, 0, 0, region.getX(), region.getY(), Math.round(width), Math.round(height), region.width, region.height, region.texture.width, region.texture.height, toArgb(tmpColor));
        }
        pose.popMatrix();
    }

    private void submit(Texture texture, float[] vertices, int offset, int count) {
        MinecraftTextureStore store = textureStore();
        if (store == null) return;
        MinecraftTextureStore.TextureBinding binding = store.binding(texture);
        if (binding == null) return;
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        applyTransform(pose, transformMatrix);
        // The pose is copied after the transform and then restored, so each quad keeps the matrix
        // while the shared stack is left unchanged.
        Matrix3x2f snapshot = new Matrix3x2f(pose);
        pose.popMatrix();
        // Steps one 24-float quad at a time, and the bound stops before a quad that would pass
        // offset + count; for example, offset 0 and count 48 give indexes 0 and 24. Each element
        // takes the scissor active at this moment.
        for (int index = offset; index + 23 < offset + count; index += 24) {
            ((GuiGraphicsExtractorAccess) graphics).arclib$renderState().addGuiElement(new QuadRenderState(
                    binding.setup(),
                    snapshot,
                    vertices,
                    index,
                    ArcRuntime.graphics().currentScissor()
            ));
        }
    }

    private boolean submitRegion(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float rotation) {
        MinecraftTextureStore store = textureStore();
        if (store == null) return false;
        MinecraftTextureStore.TextureBinding binding = store.binding(region.texture);
        if (binding == null) return false;

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        applyTransform(pose, transformMatrix);
        pose.translate(x, y);
        if (rotation != 0) {
            pose.translate(originX, originY);
            pose.rotate((float) Math.toRadians(rotation));
            pose.translate(-originX, -originY);
        }
        // The flip is built into the snapshot here, so the element's local origin is the region's
        // top-left corner in GUI space.
        pose.translate(0F, height);
        pose.scale(1F, -1F);
        // The snapshot keeps the full transform while the stack goes back to its earlier state.
        // Sizes then round away from zero with a minimum of one; for example, 0.3 becomes 1 and
        // -2.6 becomes -3.
        Matrix3x2f snapshot = new Matrix3x2f(pose);
        pose.popMatrix();

        // Sizes keep their sign but are at least one pixel.
        ((GuiGraphicsExtractorAccess) graphics).arclib$renderState().addGuiElement(new BlitRenderState(
                ArcRenderPipelines.GUI_TEXTURED_NO_CULL,
                binding.setup(),
                snapshot,
                0,
                0,
                width < 0 ? -Math.max(1, Math.round(-width)) : Math.max(1, Math.round(width)),
                height < 0 ? -Math.max(1, Math.round(-height)) : Math.max(1, Math.round(height)),
                region.u,
                region.u2,
                region.v,
                region.v2,
                packedToArgb(colorPacked),
                ArcRuntime.graphics().currentScissor()
        ));
        return true;
    }

    private MinecraftTextureStore textureStore() {
        // The constructor's store comes first. When neither store exists, submit draws nothing and
        // submitRegion returns false, so the caller falls back.
        if (textures != null) return textures;
        MinecraftGraphics runtimeGraphics = ArcRuntime.graphics();
        return runtimeGraphics == null ? null : runtimeGraphics.textureStore();
    }

    /** Converts a packed ABGR float color to ARGB; packed alpha 254 is treated as fully opaque. */
    static int packedToArgb(float packed) {
        // For example, bits 0xFE112233 (alpha 254, blue 0x11, green 0x22, red 0x33) become
        // 0xFF332211.
        int abgr = Float.floatToRawIntBits(packed);
        int alpha = abgr >>> 24;
        if (alpha == 254) alpha = 255;
        return alpha << 24 | (abgr & 0xFF) << 16 | abgr & 0xFF00 | abgr >>> 16 & 0xFF;
    }

    private static void applyTransform(Matrix3x2fStack pose, Mat mat) {
        // A null transform leaves the pose unchanged.
        if (mat == null) return;
        // Takes indexes 0, 1, 3, 4, 6 and 7, the top two entries of each column of a column-major
        // 3x3, so the bottom row is dropped and 6 and 7 become the translation.
        pose.mul(new Matrix3x2f(mat.val[0], mat.val[1], mat.val[3], mat.val[4], mat.val[6], mat.val[7]));
    }

    public static int toArgb(Color color) {
        // Each channel is rounded and masked to 8 bits; for example, alpha 0.5 becomes 128 (0x80).
        // A value above 1 wraps through the mask instead of clamping, so 1.2 becomes 306 & 0xFF =
        // 50.
        int a = Math.round(color.a * 255F) & 0xFF;
        int r = Math.round(color.r * 255F) & 0xFF;
        int g = Math.round(color.g * 255F) & 0xFF;
        int b = Math.round(color.b * 255F) & 0xFF;
        return a << 24 | r << 16 | g << 8 | b;
    }
}

// Stand-in for Minecraft's GuiGraphicsExtractor (stubs/, not shipped): records each draw call, posed, as an entry of its GuiRenderState.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.platform.cursor.CursorType;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Minecraft minecraft;
    private final GuiRenderState guiRenderState; // name shadowed by GuiGraphicsExtractorMixin
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<ScreenRectangle> scissors = new ArrayDeque<>();
    public final int mouseX, mouseY;
    private CursorType requestedCursor;

    public GuiGraphicsExtractor(Minecraft minecraft, GuiRenderState guiRenderState, int mouseX, int mouseY) {
        this.minecraft = minecraft;
        this.guiRenderState = guiRenderState;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public void nextStratum() {
        guiRenderState.nextStratum();
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        guiRenderState.add(new GuiRenderState.Fill(posed(x0, y0, x1, y1), argb, scissors.peek()));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight, int argb) {
        guiRenderState.add(new GuiRenderState.Blit(pipeline, texture, posed(x, y, x + width, y + height),
                u / textureWidth, (u + regionWidth) / textureWidth, v / textureHeight, (v + regionHeight) / textureHeight,
                argb, scissors.peek()));
    }

    /** Records the posed origin and the pose's axis scales (negative when flipped). */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        // The shadow flag is ignored, so no shadow is recorded, unlike Minecraft, which draws a
        // darker offset copy under the text when it is set.
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        guiRenderState.add(new GuiRenderState.Text(text, at.x, at.y, pose.m00(), pose.m11(), argb, scissors.peek()));
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        // The new rectangle is pushed as given, unlike Minecraft, which intersects it with the
        // enclosing scissor, so here a nested scissor can reach outside its parent.
        scissors.push(posed(x0, y0, x1, y1));
        guiRenderState.add(new GuiRenderState.Scissor(scissors.peek()));
    }

    public void disableScissor() {
        scissors.pop();
        guiRenderState.add(new GuiRenderState.Scissor(scissors.peek()));
    }

    public void requestCursor(CursorType cursor) {
        requestedCursor = cursor;
    }

    public void applyCursor(Window window) {
        window.selectCursor(requestedCursor == null ? CursorType.DEFAULT : requestedCursor);
    }

    private ScreenRectangle posed(int x0, int y0, int x1, int y1) {
        return new ScreenRectangle(x0, y0, x1 - x0, y1 - y0).transformAxisAligned(pose);
    }
}

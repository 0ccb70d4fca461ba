/*
 * Implements Arc's Graphics on top of the Minecraft client, answering size, timing, scissor and
 * cursor calls from the game window or from state set per frame. A caller brackets each frame with
 * beginFrame and endFrame. Inside a frame, width and height come from the given overrides, scissor
 * calls go to the frame's GuiGraphicsExtractor and delta is fixed. Outside a frame the size falls
 * back to the window, and scissor calls do nothing. Custom cursors are GLFW cursors kept in a list
 * so dispose can destroy any still alive, and requestCursor re-sends the selected cursor to the
 * GUI.
 */
package arc.backend.minecraft;

import arc.Application;
import arc.Graphics;
import arc.graphics.GL20;
import arc.graphics.GL30;
import arc.graphics.Pixmap;
import arc.graphics.gl.GLVersion;

import com.github.renvevik.arc.mixin.CursorTypeInvoker;
import com.mojang.blaze3d.platform.cursor.CursorType;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public class MinecraftGraphics extends Graphics {
    private final Minecraft minecraft;
    private final MinecraftTextureStore textureStore;
    private final List<MinecraftCursor> cursors = new ArrayList<>();
    /**
     * Fixed values reported to Arc rather than read from the window: 8 bits per RGBA channel,
     * 24-bit depth, 8-bit stencil and no multisampling.
     */
    private final BufferFormat bufferFormat = new BufferFormat(8, 8, 8, 8, 24, 8, 0, false);

    private CursorType requestedCursor;
    private GL20 gl20;
    /**
     * -1 marks no override; any value at or below zero makes the getters fall back to the window
     * size.
     */
    private int widthOverride = -1;
    private int heightOverride = -1;
    private GuiGraphicsExtractor frameGraphics;
    private boolean scissorEnabled;
    private boolean scissorApplied;
    private ScreenRectangle currentScissor;
    private long frameId;
    /**
     * Only computeDelta advances this, so it marks the last frame whose delta was measured rather
     * than supplied.
     */
    private long lastFrameNs = System.nanoTime();
    private float delta = 1f / 60f;
    private boolean continuous = true;

    public MinecraftGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
        textureStore = new MinecraftTextureStore(minecraft);
        gl20 = new MinecraftGL20(this, textureStore);
    }

    public void beginFrame(int width, int height, float delta, GuiGraphicsExtractor graphics) {
        textureStore.beginFrame();
        widthOverride = width;
        heightOverride = height;
        // A delta of zero or less makes the frame measure its own from the clock.
        this.delta = delta > 0 ? delta : computeDelta();
        frameGraphics = graphics;
        scissorEnabled = false;
        // Scissor flags are reset without calling disableScissor, since the new graphics object
        // holds no scissor from this class.
        scissorApplied = false;
        currentScissor = null;
        frameId++;
    }

    MinecraftTextureStore textureStore() {
        return textureStore;
    }

    void disposeResources() {
        try {
            // The texture store is disposed first, and dispose still runs if that throws.
            textureStore.dispose();
        } finally {
            dispose();
        }
    }

    public void endFrame() {
        // Runs while frameGraphics is still set, so a scissor applied during the frame gets its
        // matching disable call.
        disableScissor();
        frameGraphics = null;
        widthOverride = -1;
        heightOverride = -1;
    }

    /**
     * Overrides nest: the previous values, including -1, come back even when the runnable throws.
     */
    public void withSize(int width, int height, Runnable runnable) {
        int oldWidth = widthOverride;
        int oldHeight = heightOverride;
        widthOverride = width;
        heightOverride = height;
        try {
            runnable.run();
        } finally {
            widthOverride = oldWidth;
            heightOverride = oldHeight;
        }
    }

    private float computeDelta() {
        long now = System.nanoTime();
        // Elapsed time is capped at 0.25 s, so two seconds without a measured frame still give
        // 0.25; an elapsed time of zero or less falls back to 1/60.
        float value = Math.min((now - lastFrameNs) / 1_000_000_000f, 0.25f);
        lastFrameNs = now;
        return value <= 0 ? 1f / 60f : value;
    }

    @Override
    public GL20 getGL20() {
        return gl20;
    }

    @Override
    public void setGL20(GL20 gl20) {
        this.gl20 = gl20;
    }

    @Override
    public GL30 getGL30() {
        // No GL30 is offered; only the GL20 wrapper built on the texture store.
        return null;
    }

    @Override
    public void setGL30(GL30 gl30) {
    }

    @Override
    public int getWidth() {
        return widthOverride > 0 ? widthOverride : minecraft.getWindow().getWidth();
    }

    @Override
    public int getHeight() {
        return heightOverride > 0 ? heightOverride : minecraft.getWindow().getHeight();
    }

    @Override
    public int getBackBufferWidth() {
        return widthOverride > 0 ? widthOverride : minecraft.getWindow().getWidth();
    }

    @Override
    public int getBackBufferHeight() {
        return heightOverride > 0 ? heightOverride : minecraft.getWindow().getHeight();
    }

    void enableScissor() {
        // Only arms the scissor; nothing is applied until scissor supplies a rectangle.
        scissorEnabled = true;
    }

    void disableScissor() {
        // The frame's disableScissor is called only when this class applied a scissor, so enable
        // and disable calls stay paired.
        if(scissorApplied && frameGraphics != null) frameGraphics.disableScissor();
        scissorApplied = false;
        scissorEnabled = false;
        currentScissor = null;
    }

    void scissor(int x, int y, int width, int height) {
        // Ignored unless the scissor is armed, a frame is active and the size is positive.
        if(!scissorEnabled || frameGraphics == null || width <= 0 || height <= 0) return;
        // A new rectangle first removes the previous one, so at most one scissor from this class
        // is active.
        if(scissorApplied) frameGraphics.disableScissor();

        // Edges are clamped to the frame size given to beginFrame or withSize.
        int x1 = Math.clamp(x, 0, widthOverride);
        int x2 = Math.clamp(x + width, 0, widthOverride);
        // y is Arc's bottom edge; the frame's pose flips Y, so y + height becomes the GUI top, y1.
        int y2 = Math.clamp(y, 0, heightOverride);
        // Example with a frame 100 high: y 10 and height 20 give y1 30 and y2 10, so enableScissor
        // receives a top of 30 and a bottom of 10.
        int y1 = Math.clamp(y + height, 0, heightOverride);

        int scissorX2 = Math.max(x1, x2);
        int scissorY2 = Math.min(y1, y2);
        frameGraphics.enableScissor(x1, y1, scissorX2, scissorY2);

        // The stored rectangle is transformed by the current pose, so it is in posed coordinates
        // while the scissor call is not; the flip turns its height of y2 - y1 positive.
        currentScissor = new ScreenRectangle(x1, y1, scissorX2 - x1, scissorY2 - y1)
            .transformAxisAligned(frameGraphics.pose());
        scissorApplied = true;
    }

    ScreenRectangle currentScissor() {
        return currentScissor;
    }

    @Override
    public long getFrameId() {
        return frameId;
    }

    @Override
    public float getDeltaTime() {
        return delta;
    }

    @Override
    public int getFramesPerSecond() {
        return minecraft.getFps();
    }

    @Override
    public GLVersion getGLVersion() {
        return new GLVersion(Application.ApplicationType.desktop, "Minecraft GUI", "unknown", "minecraft");
    }

    @Override
    public float getPpiX() {
        return 96f;
    }

    @Override
    public float getPpiY() {
        return 96f;
    }

    @Override
    public float getPpcX() {
        // Pixels per centimetre come from the fixed 96 ppi: 96 / 2.54 ≈ 37.8.
        return getPpiX() / 2.54f;
    }

    @Override
    public float getPpcY() {
        return getPpiY() / 2.54f;
    }

    @Override
    public float getDensity() {
        return 1f;
    }

    @Override
    public void setTitle(String title) {
        minecraft.getWindow().setTitle(title);
    }

    @Override
    public void setVSync(boolean vsync) {
        // Goes through the Minecraft vsync option rather than calling GLFW directly.
        minecraft.options.enableVsync().set(vsync);
    }

    @Override
    public BufferFormat getBufferFormat() {
        return bufferFormat;
    }

    @Override
    public boolean supportsExtension(String extension) {
        return false;
    }

    @Override
    public boolean isContinuousRendering() {
        return continuous;
    }

    @Override
    public void setContinuousRendering(boolean isContinuous) {
        // The flag is only stored and reported back, and requestRendering does nothing.
        continuous = isContinuous;
    }

    @Override
    public void requestRendering() {
    }

    @Override
    public boolean isFullscreen() {
        return minecraft.getWindow().isFullscreen();
    }

    @Override
    public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) {
        if(pixmap == null || pixmap.isDisposed())
            throw new IllegalArgumentException("Cursor pixmap must not be null or disposed.");
        if(xHotspot < 0 || xHotspot >= pixmap.width || yHotspot < 0 || yHotspot >= pixmap.height)
            throw new IllegalArgumentException("Cursor hotspot must be inside the pixmap.");

        long handle;
        try(MemoryStack stack = MemoryStack.stackPush()) {
            // duplicate().clear() gives a view at position 0 over the whole buffer without moving
            // the pixmap buffer's own position; the GLFWImage struct lives on the stack only for
            // this call.
            handle = GLFW.glfwCreateCursor(GLFWImage.malloc(stack)
                .set(pixmap.width, pixmap.height, pixmap.getPixels().duplicate().clear()), xHotspot, yHotspot);
        }
        // A failed creation throws before the cursor is added to the list.
        if(handle == MemoryUtil.NULL) throw new IllegalStateException("Unable to create mouse cursor.");

        MinecraftCursor cursor = new MinecraftCursor(handle);
        // Kept in the list so dispose can destroy it if the caller never does.
        cursors.add(cursor);
        return cursor;
    }

    @Override
    protected void setCursor(Cursor cursor) {
        // A disposed cursor has a NULL handle and is rejected here.
        if(!(cursor instanceof MinecraftCursor minecraftCursor) || minecraftCursor.handle == MemoryUtil.NULL)
            throw new IllegalArgumentException("Cursor must be a live Minecraft cursor.");
        // The type is kept so requestCursor can pass it to each frame's GUI graphics.
        requestedCursor = minecraftCursor.type;
        minecraft.getWindow().selectCursor(requestedCursor);
    }

    @Override
    protected void setSystemCursor(Cursor.SystemCursor systemCursor) {
        requestedCursor = switch(systemCursor) {
            case arrow -> CursorTypes.ARROW;
            case ibeam -> CursorTypes.IBEAM;
            case crosshair -> CursorTypes.CROSSHAIR;
            case hand -> CursorTypes.POINTING_HAND;
            case horizontalResize -> CursorTypes.RESIZE_EW;
            case verticalResize -> CursorTypes.RESIZE_NS;
        };
        minecraft.getWindow().selectCursor(requestedCursor);
    }

    public void requestCursor(GuiGraphicsExtractor graphics) {
        // Called with a frame's graphics; nothing is requested while no cursor is set or the arrow
        // is selected.
        if(requestedCursor != null && requestedCursor != CursorTypes.ARROW) graphics.requestCursor(requestedCursor);
    }

    @Override
    public void dispose() {
        try {
            super.dispose();
        } finally {
            // The window goes back to the default cursor before any handle is destroyed. The loop
            // below relies on each cursor's dispose removing it from the list; taking the last
            // element each time avoids iterating a list that is shrinking.
            if(requestedCursor != null) {
                minecraft.getWindow().selectCursor(CursorType.DEFAULT);
                requestedCursor = null;
            }
            while(!cursors.isEmpty()) cursors.getLast().dispose();
        }
    }

    /**
     * Inner class, so dispose can clear the outer requestedCursor and remove itself from the outer
     * cursor list.
     */
    private class MinecraftCursor implements Graphics.Cursor {
        private final CursorType type;
        private long handle;

        MinecraftCursor(long handle) {
            this.handle = handle;
            type = CursorTypeInvoker.arclib$create("arclib", handle);
        }

        @Override
        public void dispose() {
            if(handle == MemoryUtil.NULL) return;
            // If this is the selected cursor, the window switches to the default before the handle
            // is destroyed.
            if(requestedCursor == type) {
                minecraft.getWindow().selectCursor(CursorType.DEFAULT);
                requestedCursor = null;
            }
            GLFW.glfwDestroyCursor(handle);
            // A NULL handle makes a second dispose do nothing and makes setCursor reject this
            // cursor.
            handle = MemoryUtil.NULL;
            cursors.remove(this);
        }
    }
}

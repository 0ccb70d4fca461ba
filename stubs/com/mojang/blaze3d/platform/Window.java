// Stand-in for Minecraft's Window (stubs/, not shipped): size, GUI scale and selected cursor, all set by the host.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.platform.cursor.CursorType;

public class Window {
    private final long handle;
    private int width, height, guiScale;
    private CursorType cursor = CursorType.DEFAULT;

    public Window(long handle, int width, int height, int guiScale) {
        this.handle = handle;
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long handle() {
        return handle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGuiScale() {
        return guiScale;
    }

    public void setGuiScale(int guiScale) {
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() {
        return Math.ceilDiv(width, guiScale);
    }

    public int getGuiScaledHeight() {
        return Math.ceilDiv(height, guiScale);
    }

    /**
     * The title is ignored here, unlike Minecraft, which hands it to the GLFW window.
     */
    public void setTitle(String title) {
    }

    /**
     * Always false in this stub, unlike Minecraft, which reports the window's real fullscreen
     * state.
     */
    public boolean isFullscreen() {
        return false;
    }

    public CursorType getCursor() {
        return cursor;
    }

    public void selectCursor(CursorType cursor) {
        this.cursor = cursor;
    }
}

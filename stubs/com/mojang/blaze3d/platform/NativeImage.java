// Stand-in for Minecraft's NativeImage (stubs/, not shipped): RGBA pixels in native memory (LWJGL MemoryUtil).
package com.mojang.blaze3d.platform;

import org.lwjgl.system.MemoryUtil;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private long pointer;

    public NativeImage(int width, int height, boolean calloc) {
        this.width = width;
        this.height = height;
        long size = (long) width * height * 4;
        // A failed allocation leaves pointer 0 and fails only on first access; Minecraft's
        // constructor throws at once.
        pointer = calloc ? MemoryUtil.nmemCalloc(1, size) : MemoryUtil.nmemAlloc(size);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getPointer() {
        if (pointer == 0) throw new IllegalStateException("Image is not allocated");
        return pointer;
    }

    // Memory holds R, G, B, A bytes (ABGR as a little-endian int); the int API takes and gives ARGB.
    public void fillRect(int x, int y, int width, int height, int argb) {
        for (int row = y; row < y + height; row++)
            for (int col = x; col < x + width; col++) MemoryUtil.memPutInt(address(col, row), swapRedBlue(argb));
    }

    public int getPixel(int x, int y) {
        return swapRedBlue(MemoryUtil.memGetInt(address(x, y)));
    }

    @Override
    public void close() {
        if (pointer != 0) MemoryUtil.nmemFree(pointer);
        pointer = 0;
    }

    private long address(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside " + width + "x" + height);
        return getPointer() + ((long) y * width + x) * 4;
    }

    private static int swapRedBlue(int c) {
        return c & 0xFF00FF00 | c >>> 16 & 0xFF | (c & 0xFF) << 16;
    }
}

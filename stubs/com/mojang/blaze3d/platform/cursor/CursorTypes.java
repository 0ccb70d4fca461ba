// Stand-in for Minecraft's CursorTypes (stubs/, not shipped): the standard cursors.
package com.mojang.blaze3d.platform.cursor;

public final class CursorTypes {
    public static final CursorType ARROW = CursorType.standard("arrow");
    public static final CursorType IBEAM = CursorType.standard("ibeam");
    public static final CursorType CROSSHAIR = CursorType.standard("crosshair");
    public static final CursorType POINTING_HAND = CursorType.standard("pointing_hand");
    public static final CursorType RESIZE_EW = CursorType.standard("resize_ew");
    public static final CursorType RESIZE_NS = CursorType.standard("resize_ns");

    private CursorTypes() {
    }
}

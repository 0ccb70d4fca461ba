// Stand-in for Minecraft's CursorType (stubs/, not shipped): a named cursor; handle 0 for the standard ones.
package com.mojang.blaze3d.platform.cursor;

public class CursorType {
    public static final CursorType DEFAULT = new CursorType("default", 0L);
    private final String name;
    private final long handle; // a GLFW cursor, 0 for standard ones

    // Private, as in Minecraft: CursorTypeInvoker reaches it through a Mixin @Invoker.
    private CursorType(String name, long handle) {
        this.name = name;
        this.handle = handle;
    }

    static CursorType standard(String name) {
        return new CursorType(name, 0L);
    }

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in for Minecraft's MouseHandler (stubs/, not shipped): cursor position in window pixels and the grab state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

public class MouseHandler {
    private final Minecraft minecraft;
    // Names match the fields MouseHandlerMixin shadows.
    private double xpos;
    private double ypos;
    private boolean ignoreFirstMove = true;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Only records the position; Minecraft also accumulates movement deltas to turn the camera
     * while grabbed.
     */
    public void onMove(long window, double x, double y) {
        if (window != minecraft.getWindow().handle()) return;
        xpos = x;
        ypos = y;
        ignoreFirstMove = false;
    }

    public static double getScaledXPos(Window window, double x) {
        return x * window.getGuiScaledWidth() / window.getWidth();
    }

    public static double getScaledYPos(Window window, double y) {
        return y * window.getGuiScaledHeight() / window.getHeight();
    }

    public double getScaledXPos(Window window) {
        return getScaledXPos(window, xpos);
    }

    public double getScaledYPos(Window window) {
        return getScaledYPos(window, ypos);
    }

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }

    // Grabbing and releasing put the cursor at the window centre.
    public void grabMouse() {
        if (mouseGrabbed) return;
        mouseGrabbed = true;
        centre();
        ignoreFirstMove = true;
    }

    public void releaseMouse() {
        if (!mouseGrabbed) return;
        mouseGrabbed = false;
        centre();
    }

    private void centre() {
        xpos = minecraft.getWindow().getWidth() / 2.0;
        ypos = minecraft.getWindow().getHeight() / 2.0;
    }
}

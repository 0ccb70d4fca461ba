// Stand-in for Minecraft's MouseButtonEvent (stubs/, not shipped): a button at a GUI position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
}

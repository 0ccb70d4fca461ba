// Stand-in for Minecraft's MouseButtonInfo (stubs/, not shipped): a GLFW mouse button and its modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}

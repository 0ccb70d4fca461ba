// Stand-in for Minecraft's KeyEvent (stubs/, not shipped): a GLFW key callback.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}

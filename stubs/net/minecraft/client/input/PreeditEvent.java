// Stand-in for Minecraft's PreeditEvent (stubs/, not shipped): input-method composition text.
package net.minecraft.client.input;

public record PreeditEvent(String text, int caret) {
}

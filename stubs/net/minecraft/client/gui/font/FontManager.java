// Stand-in for Minecraft's FontManager (stubs/, not shipped): only the target of FontManagerMixin; the host calls the hook itself.
package net.minecraft.client.gui.font;

public class FontManager {
}

// Stand-in for Minecraft's TextureManager (stubs/, not shipped): no resource textures are loaded here.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureManager {
    public AbstractTexture getTexture(Identifier id) {
        // Always null, unlike Minecraft.
        return null;
    }
}

// Stand-in for Minecraft's AbstractTexture (stubs/, not shipped): a texture with its GPU view.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class AbstractTexture implements AutoCloseable {
    protected GpuTextureView textureView;

    public GpuTextureView getTextureView() {
        return textureView;
    }

    @Override
    public void close() {
        if (textureView != null) textureView.close();
    }
}

// Stand-in for Minecraft's DynamicTexture (stubs/, not shipped): owns a NativeImage.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
        textureView = new GpuTextureView(label.get());
    }

    public NativeImage getPixels() {
        return pixels;
    }

    /**
     * Empty in this stub, unlike Minecraft's, which copies the pixels to the GPU texture.
     */
    public void upload() {
    }

    @Override
    public void close() {
        pixels.close();
        super.close();
    }
}

// Stand-in for Minecraft's DynamicTexture (stubs/, not shipped): owns a NativeImage and counts its uploads.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;
    private int uploads;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
        textureView = new GpuTextureView(label.get());
        upload();
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void upload() {
        uploads++;
    }

    /** Uploads so far, the one at creation included. */
    public int uploads() {
        return uploads;
    }

    @Override
    public void close() {
        pixels.close();
        super.close();
    }
}

/*
 * Copies the GL texture calls Arc makes (handle generation, bind, full upload, partial update,
 * delete) by keeping one Minecraft DynamicTexture per integer handle, and turns Arc textures into
 * TextureSetup bindings for drawing. Only GL_TEXTURE_2D with RGBA unsigned-byte data is accepted,
 * and mip levels other than 0 are ignored. Replaced or deleted textures are queued and closed at
 * the next beginFrame instead of right away. upload, update and the lazy white texture assert that
 * they run on the render thread.
 */
package arc.backend.minecraft;

import arc.graphics.Texture;
import arc.util.ArcRuntimeException;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.lwjgl.opengl.GL11;
import org.lwjgl.system.MemoryUtil;

final class MinecraftTextureStore{
    private final Minecraft minecraft;
    /**
     * Keyed by the handle from generateHandle; handle 0 never has an entry.
     */
    private final Map<Integer, Entry> entries = new HashMap<>();
    private final ArrayList<Entry> pendingClose = new ArrayList<>();

    private DynamicTexture whiteTexture;
    /**
     * Starts at 1, so 0 stays free to mean "no texture". Handles are never reused, including after
     * dispose.
     */
    private int nextHandle = 1;
    /**
     * 0 means nothing is bound.
     */
    private int boundHandle;

    MinecraftTextureStore(Minecraft minecraft){
        this.minecraft = minecraft;
    }

    /**
     * Copies row by row because the two strides differ. Reading starts at the buffer's current
     * position, and that position is not advanced. Example: a 4-wide source written at (2,3) into
     * a 16-wide image starts at byte (3*16+2)*4 = 200, with a source stride of 16 bytes and a
     * target stride of 64 bytes.
     */
    static void copyRgba(Buffer source, int width, int height, NativeImage target, int targetX, int targetY){
        if(!(source instanceof ByteBuffer buffer) || !buffer.isDirect()){
            throw new ArcRuntimeException("Arc texture pixels must be a direct ByteBuffer");
        }
        // Uses long arithmetic so that large sizes cannot overflow int.
        long required = (long)width * height * 4L;
        if(buffer.remaining() < required){
            throw new ArcRuntimeException("Not enough RGBA texture data");
        }
        long sourceAddress = MemoryUtil.memAddress(buffer);
        long targetAddress = target.getPointer() + (((long)targetY * target.getWidth()) + targetX) * 4L;
        long sourceStride = width * 4L;
        long targetStride = target.getWidth() * 4L;
        for(int row = 0; row < height; row++){
            MemoryUtil.memCopy(sourceAddress + row * sourceStride, targetAddress + row * targetStride, sourceStride);
        }
    }

    /**
     * Builds the sampler from the Arc texture's own settings. Any wrap other than clampToEdge
     * becomes REPEAT, and any filter other than nearest, including mipmap filters, becomes LINEAR.
     */
    private static GpuSampler sampler(Texture texture){
        AddressMode u = address(texture.getUWrap());
        AddressMode v = address(texture.getVWrap());
        FilterMode min = filter(texture.getMinFilter());
        FilterMode mag = filter(texture.getMagFilter());
        return RenderSystem.getSamplerCache().getSampler(u, v, min, mag, false);
    }

    private static AddressMode address(Texture.TextureWrap wrap){
        return wrap == Texture.TextureWrap.clampToEdge ? AddressMode.CLAMP_TO_EDGE : AddressMode.REPEAT;
    }

    private static FilterMode filter(Texture.TextureFilter filter){
        return filter == Texture.TextureFilter.nearest ? FilterMode.NEAREST : FilterMode.LINEAR;
    }

    private static void requireTexture2d(int target){
        if(target != GL11.GL_TEXTURE_2D){
            throw new ArcRuntimeException("Only GL_TEXTURE_2D is supported by the Minecraft UI backend");
        }
    }

    private static void requireRgba(int format, int type){
        if(format != GL11.GL_RGBA || type != GL11.GL_UNSIGNED_BYTE){
            throw new ArcRuntimeException("Only RGBA8888 textures are supported by the Minecraft UI backend");
        }
    }

    int generateHandle(){
        return nextHandle++;
    }

    void bind(int target, int handle){
        requireTexture2d(target);
        boundHandle = handle;
    }

    void upload(int target, int level, int width, int height, int format, int type, Buffer pixels){
        requireTexture2d(target);
        requireRgba(format, type);
        if(level != 0) return;
        if(boundHandle == 0) throw new ArcRuntimeException("No Arc texture is bound");
        if(width <= 0 || height <= 0) throw new ArcRuntimeException("Invalid texture size: " + width + "x" + height);

        RenderSystem.assertOnRenderThread();
        NativeImage image = new NativeImage(width, height, false);
        // Stays false until DynamicTexture has taken the image, so the finally block closes it
        // only if copying or construction threw.
        boolean retained = false;
        try{
            if(pixels == null){
                // Null pixels give a texture filled with zero in every channel.
                image.fillRect(0, 0, width, height, 0);
            }else{
                copyRgba(pixels, width, height, image, 0, 0);
            }
            Entry replacement = new Entry(new DynamicTexture(() -> "Arc texture " + boundHandle, image), width, height);
            retained = true;
            // The previous texture for this handle is queued for closing rather than closed
            // immediately.
            retire(entries.put(boundHandle, replacement));
        }finally{
            if(!retained) image.close();
        }
    }

    void update(int target, int level, int x, int y, int width, int height, int format, int type, Buffer pixels){
        requireTexture2d(target);
        requireRgba(format, type);
        if(level != 0) return;
        Entry entry = entries.get(boundHandle);
        if(entry == null) throw new ArcRuntimeException("No uploaded Arc texture is bound");
        // A null buffer is a no-op, but only after the handle has been checked. Bounds example:
        // for a 64x32 entry, x=60 with width 8 reaches 68 > 64 and throws.
        if(pixels == null) return;
        if(x < 0 || y < 0 || width < 0 || height < 0 || x + width > entry.width || y + height > entry.height){
            throw new ArcRuntimeException("Texture update is outside " + entry.width + "x" + entry.height);
        }

        RenderSystem.assertOnRenderThread();
        // Writes into the texture's existing image, then uploads the whole image again.
        copyRgba(pixels, width, height, entry.texture.getPixels(), x, y);
        entry.texture.upload();
    }

    void delete(int handle){
        if(handle == 0) return;
        retire(entries.remove(handle));
        // Deleting the bound handle unbinds it, so a later upload or update fails instead of
        // recreating it.
        if(boundHandle == handle) boundHandle = 0;
    }

    /**
     * Resolves three cases: the shared white texture, a Minecraft-managed texture by identifier,
     * and a store entry by handle. It returns null for a non-white texture without an identifier
     * and for an unknown handle, so callers must handle null.
     */
    TextureBinding binding(Texture texture){
        if(texture instanceof MinecraftTexture minecraftTexture){
            if(minecraftTexture.isWhiteTexture()){
                return new TextureBinding(TextureSetup.singleTexture(whiteTexture().getTextureView(), sampler(texture)));
            }
            if(minecraftTexture.identifier() == null) return null;
            AbstractTexture resource = minecraft.getTextureManager().getTexture(minecraftTexture.identifier());
            return new TextureBinding(TextureSetup.singleTexture(resource.getTextureView(), sampler(texture)));
        }
        Entry entry = entries.get(texture.getTextureObjectHandle());
        if(entry == null) return null;
        return new TextureBinding(TextureSetup.singleTexture(entry.texture.getTextureView(), sampler(texture)));
    }

    /**
     * Closes everything retired since the last call, so a texture replaced during a frame stays
     * open until the next frame begins.
     */
    void beginFrame(){
        for(Entry entry : pendingClose){
            entry.close();
        }
        pendingClose.clear();
    }

    /**
     * Closes the white texture, all live entries and all pending ones, and clears the binding.
     */
    void dispose(){
        if(whiteTexture != null){
            whiteTexture.close();
            whiteTexture = null;
        }
        for(Entry entry : entries.values()){
            entry.close();
        }
        entries.clear();
        for(Entry entry : pendingClose){
            entry.close();
        }
        pendingClose.clear();
        boundHandle = 0;
    }

    private void retire(Entry entry){
        if(entry != null){
            pendingClose.add(entry);
        }
    }

    /**
     * Created lazily on the first white binding, so it needs the render thread at that time;
     * 0xffffffff sets every channel to its maximum.
     */
    private DynamicTexture whiteTexture(){
        if(whiteTexture == null){
            RenderSystem.assertOnRenderThread();
            NativeImage image = new NativeImage(1, 1, false);
            image.fillRect(0, 0, 1, 1, 0xffffffff);
            try{
                whiteTexture = new DynamicTexture(() -> "Arc white texture", image);
            }catch(RuntimeException e){
                image.close();
                throw e;
            }
        }
        return whiteTexture;
    }

    record TextureBinding(TextureSetup setup){
    }

    /**
     * width and height are kept so that update can bounds-check sub-rectangles without reading the
     * image.
     */
    private record Entry(DynamicTexture texture, int width, int height){
        void close(){
            texture.close();
        }
    }
}

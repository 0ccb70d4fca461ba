// Stand-in for Arc's Texture (stubs/, not shipped): a GL texture handle uploaded through Core.gl.
package arc.graphics;

import arc.Core;
import arc.util.Disposable;

import static arc.graphics.GL20.*;

public class Texture implements Disposable{
    public int width, height;
    protected int handle;
    private boolean disposed;
    private TextureFilter minFilter = TextureFilter.linear, magFilter = TextureFilter.linear;
    private final TextureWrap uWrap = TextureWrap.clampToEdge, vWrap = TextureWrap.clampToEdge;

    /** Makes no GL calls; subclasses that own no GL texture use it. */
    protected Texture(){}

    public Texture(TextureData data){
        handle = Core.gl.glGenTexture();
        upload(data.pixmap());
        if(data.disposePixmap()) data.pixmap().dispose();
    }

    public void upload(Pixmap pixmap){
        width = pixmap.width;
        height = pixmap.height;
        Core.gl.glBindTexture(GL_TEXTURE_2D, handle);
        Core.gl.glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixmap.getPixels());
    }

    public int getTextureObjectHandle(){ return handle; }
    public TextureWrap getUWrap(){ return uWrap; }
    public TextureWrap getVWrap(){ return vWrap; }
    public TextureFilter getMinFilter(){ return minFilter; }
    public TextureFilter getMagFilter(){ return magFilter; }

    /**
     * Only records the filters and makes no GL call, unlike Arc, which binds the texture and
     * applies the filters through GL.
     */
    public void setFilter(TextureFilter min, TextureFilter mag){
        minFilter = min;
        magFilter = mag;
    }

    public boolean isDisposed(){ return disposed; }

    @Override
    public void dispose(){
        if(disposed) return;
        disposed = true;
        Core.gl.glDeleteTexture(handle);
    }

    public enum TextureFilter{ nearest, linear }

    public enum TextureWrap{ clampToEdge, repeat }
}

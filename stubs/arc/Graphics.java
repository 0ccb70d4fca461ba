// Stand-in for Arc's Graphics (stubs/, not shipped): the graphics backend contract and cursors.
package arc;

import arc.graphics.GL20;
import arc.graphics.GL30;
import arc.graphics.Pixmap;
import arc.graphics.gl.GLVersion;
import arc.util.Disposable;

public abstract class Graphics implements Disposable{
    public abstract GL20 getGL20();
    public abstract void setGL20(GL20 gl20);
    public abstract GL30 getGL30();
    public abstract void setGL30(GL30 gl30);
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract int getBackBufferWidth();
    public abstract int getBackBufferHeight();
    public abstract long getFrameId();
    public abstract float getDeltaTime();
    public abstract int getFramesPerSecond();
    public abstract GLVersion getGLVersion();
    public abstract float getPpiX();
    public abstract float getPpiY();
    public abstract float getPpcX();
    public abstract float getPpcY();
    public abstract float getDensity();
    public abstract void setTitle(String title);
    public abstract void setVSync(boolean vsync);
    public abstract BufferFormat getBufferFormat();
    public abstract boolean supportsExtension(String extension);
    public abstract boolean isContinuousRendering();
    public abstract void setContinuousRendering(boolean continuous);
    public abstract void requestRendering();
    public abstract boolean isFullscreen();
    public abstract Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot);
    protected abstract void setCursor(Cursor cursor);
    protected abstract void setSystemCursor(Cursor.SystemCursor systemCursor);

    public void cursor(Cursor cursor){
        if(cursor instanceof Cursor.SystemCursor s) setSystemCursor(s);
        else setCursor(cursor);
    }

    @Override
    public void dispose(){}

    public interface Cursor extends Disposable{
        enum SystemCursor implements Cursor{
            arrow, ibeam, crosshair, hand, horizontalResize, verticalResize;

            @Override
            public void dispose(){}
        }
    }

    public static class BufferFormat{
        public final int r, g, b, a, depth, stencil, samples;
        public final boolean coverageSampling;

        public BufferFormat(int r, int g, int b, int a, int depth, int stencil, int samples, boolean coverageSampling){
            this.r = r; this.g = g; this.b = b; this.a = a;
            this.depth = depth; this.stencil = stencil; this.samples = samples;
            this.coverageSampling = coverageSampling;
        }
    }
}

// Stand-in for Arc's Pixmap (stubs/, not shipped): RGBA8888 pixels in a direct ByteBuffer, row 0 on top.
package arc.graphics;

import arc.util.ArcNativesLoader;
import arc.util.Disposable;

import java.nio.ByteBuffer;

public class Pixmap implements Disposable{
    static{
        ArcNativesLoader.load();
    }

    public final int width, height;
    private final ByteBuffer pixels;
    private boolean disposed;

    public Pixmap(int width, int height){
        this.width = width;
        this.height = height;
        pixels = ByteBuffer.allocateDirect(width * height * 4);
    }

    public ByteBuffer getPixels(){ return pixels; }
    public int getRaw(int x, int y){ return pixels.getInt((y * width + x) * 4); }

    public void setRaw(int x, int y, int rgba){
        if(x >= 0 && y >= 0 && x < width && y < height) pixels.putInt((y * width + x) * 4, rgba);
    }

    public void fill(Color color){ fillRect(0, 0, width, height, color.rgba()); }

    public void fillRect(int x, int y, int w, int h, int rgba){
        for(int py = y; py < y + h; py++) for(int px = x; px < x + w; px++) setRaw(px, py, rgba);
    }

    public void drawRect(int x, int y, int w, int h, int rgba){
        fillRect(x, y, w, 1, rgba);
        fillRect(x, y + h - 1, w, 1, rgba);
        fillRect(x, y, 1, h, rgba);
        fillRect(x + w - 1, y, 1, h, rgba);
    }

    public void draw(Pixmap source, int x, int y){
        for(int sy = 0; sy < source.height; sy++) for(int sx = 0; sx < source.width; sx++) setRaw(x + sx, y + sy, source.getRaw(sx, sy));
    }

    public boolean isDisposed(){ return disposed; }

    /**
     * Only sets the flag and leaves the buffer usable, unlike Arc's Pixmap, which frees its pixel
     * memory on dispose.
     */
    @Override
    public void dispose(){ disposed = true; }
}

// Stand-in for Arc's TextureData (stubs/, not shipped): the pixels a Texture uploads.
package arc.graphics;

public interface TextureData{
    Pixmap pixmap();
    boolean disposePixmap();
}

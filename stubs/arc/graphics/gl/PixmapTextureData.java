// Stand-in for Arc's PixmapTextureData (stubs/, not shipped): texture data from a Pixmap.
package arc.graphics.gl;

import arc.graphics.Pixmap;
import arc.graphics.TextureData;

public record PixmapTextureData(Pixmap pixmap, boolean useMipMaps, boolean disposePixmap) implements TextureData{
}

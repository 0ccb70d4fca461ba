// Stand-in for Arc's PixmapPacker (stubs/, not shipped): packs pixmaps row by row onto pages.
package arc.graphics.g2d;

import arc.graphics.Pixmap;
import arc.graphics.Texture;
import arc.graphics.Texture.TextureFilter;
import arc.graphics.gl.PixmapTextureData;
import arc.math.geom.Rect;
import arc.struct.Seq;
import arc.util.ArcRuntimeException;
import arc.util.Disposable;

public class PixmapPacker implements Disposable{
    private final int pageWidth, pageHeight, padding;
    private final boolean duplicateBorder;
    private final Seq<Page> pages = new Seq<>();
    private int x, y, rowHeight;

    public PixmapPacker(int pageWidth, int pageHeight, int padding, boolean duplicateBorder){
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.padding = padding;
        this.duplicateBorder = duplicateBorder;
    }

    /** Returns the pixmap's rectangle on the last page, in page pixels without the padding. */
    public Rect pack(Pixmap pixmap){
        int w = pixmap.width + padding * 2, h = pixmap.height + padding * 2;
        if(w > pageWidth || h > pageHeight) throw new ArcRuntimeException("Pixmap does not fit a page: " + pixmap.width + "x" + pixmap.height);
        // Rows only: space left in a row is never reused, unlike the packing strategies Arc's
        // packer uses.
        if(x + w > pageWidth){
            x = 0;
            y += rowHeight;
            rowHeight = 0;
        }
        if(pages.isEmpty() || y + h > pageHeight){
            pages.add(new Page(pageWidth, pageHeight));
            x = y = rowHeight = 0;
        }
        Page page = pages.peek();
        int px = x + padding, py = y + padding;
        // Only the four edge copies are drawn, so the padding's corner pixels stay empty, unlike
        // Arc, which also copies the image's corner pixels into them.
        if(duplicateBorder && padding > 0){
            page.pixmap.draw(pixmap, px - 1, py);
            page.pixmap.draw(pixmap, px + 1, py);
            page.pixmap.draw(pixmap, px, py - 1);
            page.pixmap.draw(pixmap, px, py + 1);
        }
        page.pixmap.draw(pixmap, px, py);
        page.dirty = true;
        x += w;
        rowHeight = Math.max(rowHeight, h);
        return new Rect(px, py, pixmap.width, pixmap.height);
    }

    public Seq<Page> getPages(){ return pages; }

    @Override
    public void dispose(){
        for(Page page : pages){
            if(page.texture != null) page.texture.dispose();
            page.pixmap.dispose();
        }
        pages.clear();
    }

    public static class Page{
        public final Pixmap pixmap;
        public Texture texture;
        boolean dirty;

        Page(int width, int height){
            pixmap = new Pixmap(width, height);
        }

        public void updateTexture(TextureFilter minFilter, TextureFilter magFilter, boolean useMipMaps){
            if(texture == null){
                texture = new Texture(new PixmapTextureData(pixmap, useMipMaps, false));
                texture.setFilter(minFilter, magFilter);
            }else if(dirty){
                texture.upload(pixmap);
            }
            dirty = false;
        }
    }
}

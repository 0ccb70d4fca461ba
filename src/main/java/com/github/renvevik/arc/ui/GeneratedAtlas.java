/*
 * Provides a texture atlas whose regions are drawn into pixmaps at runtime and packed onto
 * 2048-square pages, instead of being loaded from files. The constructor packs a white pixel, a
 * checkered error tile and a soft-edged circle, and ArcStyles packs further images through pack.
 * pack returns the existing region when a name is already present, and re-uploads a page texture
 * after each new image. Once the atlas is disposed, pack throws.
 */
package com.github.renvevik.arc.ui;

import arc.graphics.Color;
import arc.graphics.Pixmap;
import arc.graphics.Texture;
import arc.graphics.g2d.PixmapPacker;
import arc.graphics.g2d.TextureAtlas;
import arc.math.geom.Rect;

public class GeneratedAtlas extends TextureAtlas {
    private static final int pageSize = 2048, padding = 2;
    private final PixmapPacker packer = new PixmapPacker(pageSize, pageSize, padding, true);
    private boolean disposed;

    public GeneratedAtlas() {
        Pixmap white = new Pixmap(1, 1);
        white.fill(Color.white);
        this.white = pack("white", white);
        white.dispose();

        Pixmap error = new Pixmap(16, 16);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // Alternates two colours in 8-pixel squares, which gives a 2 by 2 checkerboard.
                error.setRaw(x, y, ((x / 8 + y / 8) & 1) == 0 ? 0x000000ff : 0xff00ffff);
            }
        }
        this.error = pack("error", error);
        error.dispose();

        Pixmap circle = new Pixmap(128, 128);
        for (int y = 0; y < circle.height; y++) {
            for (int x = 0; x < circle.width; x++) {
                // Distance from the pixel centre to the image centre (64, 64); the alpha is 255 up
                // to a radius of 63.5 and 0 beyond 64.5, so a pixel at distance 64 gets
                // round(127.5) = 128.
                double distance = Math.sqrt((x + 0.5 - 64) * (x + 0.5 - 64) + (y + 0.5 - 64) * (y + 0.5 - 64));
                int alpha = (int) Math.round(255 * Math.max(0, Math.min(1, 64 - distance + 0.5)));
                circle.setRaw(x, y, 0xffffff00 | alpha);
            }
        }
        pack("circle", circle);
        circle.dispose();
    }

    public AtlasRegion pack(String name, Pixmap pixmap) {
        if (disposed) throw new IllegalStateException("Atlas is disposed");
        // A name that is already present returns the stored region, and the pixmap passed in is
        // neither packed nor checked.
        if (has(name)) return find(name);
        // For example, a pixmap 2043 wide gives 2043 + 6 = 2049, which exceeds 2048 and is
        // rejected.
        if (pixmap.width + padding * 3 > pageSize || pixmap.height + padding * 3 > pageSize) {
            throw new IllegalArgumentException("Region exceeds UI atlas page size: " + name);
        }

        Rect rect = packer.pack(pixmap);
        // Re-uploads the last page with nearest filtering so the new pixels show up, then
        // registers the region against that page's texture.
        PixmapPacker.Page page = packer.getPages().peek();
        page.updateTexture(Texture.TextureFilter.nearest, Texture.TextureFilter.nearest, false);
        return addRegion(name, page.texture, (int) rect.x, (int) rect.y, (int) rect.width, (int) rect.height);
    }

    @Override
    public void dispose() {
        // Repeated calls do nothing.
        if (disposed) return;
        disposed = true;
        super.dispose();
        packer.dispose();
    }
}

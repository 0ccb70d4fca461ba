// Stand-in for Arc's Font (stubs/, not shipped): font data plus a cache that draws laid-out text.
package arc.graphics.g2d;

import arc.graphics.Color;
import arc.util.Align;

public class Font{
    private final FontData data;
    private final boolean integer;
    private final GlyphLayout layout = new GlyphLayout();
    private FontCache cache;

    /**
     * Ignores region, unlike Arc's Font, which takes its glyphs' texture coordinates from it.
     */
    public Font(FontData data, TextureRegion region, boolean integer){
        this.data = data;
        this.integer = integer;
    }

    public FontData getData(){ return data; }
    public boolean usesIntegerPositions(){ return integer; }
    public float getLineHeight(){ return data.lineHeight; }
    public FontCache newFontCache(){ return new FontCache(this, integer); }

    public FontCache getCache(){
        if(cache == null) cache = newFontCache();
        return cache;
    }

    /** y is the line's top; advances are unscaled, so the drawn width is layout.width * scale. */
    public void draw(String text, float x, float y, Color color, float scale, boolean integer, int align){
        float sx = data.scaleX, sy = data.scaleY;
        data.scaleX = data.scaleY = scale;
        try{
            layout.setText(this, text);
            float width = layout.width * scale;
            if((align & Align.right) != 0) x -= width;
            else if((align & Align.left) == 0) x -= width / 2;
            FontCache c = getCache();
            c.clear();
            c.addText(layout, x, y);
            c.tint(color);
            c.draw();
        }finally{
            data.scaleX = sx;
            data.scaleY = sy;
        }
    }

    public static class Glyph{
        public int id, width, height, xadvance, xoffset, yoffset, page;
        public float u, v, u2, v2;
        public boolean fixedWidth;
    }

    public static class FontData{
        public float lineHeight, capHeight, xHeight, ascent, descent, down, spaceXadvance;
        public float padLeft, padRight, padTop, padBottom;
        public float scaleX = 1, scaleY = 1;
        public boolean flipped, markupEnabled;

        /**
         * Always null here, so hasGlyph is always false and layouts get no glyphs; Arc's FontData
         * returns the glyph it loaded for the character.
         */
        public Glyph getGlyph(char ch){ return null; }
        public boolean hasGlyph(char ch){ return getGlyph(ch) != null; }
        public Glyph getFirstGlyph(){ return null; }
        /** Unscaled advance. */
        public float getGlyphAdvance(Glyph glyph){ return glyph.xadvance; }
        public float getGlyphWidth(Glyph glyph){ return glyph.width; }
    }
}

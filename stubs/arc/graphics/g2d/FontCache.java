// Stand-in for Arc's FontCache (stubs/, not shipped): the base of the backend's cache; keeps nothing.
package arc.graphics.g2d;

import arc.graphics.Color;

public class FontCache{
    private final Font font;
    private final boolean integer;

    public FontCache(Font font, boolean integer){
        this.font = font;
        this.integer = integer;
    }

    public Font getFont(){ return font; }
    public boolean usesIntegerPositions(){ return integer; }
    /**
     * Empty, like every method here, so nothing is recorded or drawn, unlike Arc's cache, which
     * builds glyph quads.
     */
    public void addText(GlyphLayout layout, float x, float y){}
    public void translate(float xAmount, float yAmount){}
    public void tint(Color tint){}
    public void setAlphas(float alpha){}
    public void setColors(float color){}
    public void setColors(float color, int start, int end){}
    public void draw(){}
    public void draw(int start, int end){}
    public void clear(){}
}

// Stand-in for Arc's Label (stubs/, not shipped): text drawn through its font's cache.
package arc.scene.ui;

import arc.Core;
import arc.graphics.Color;
import arc.graphics.g2d.Font;
import arc.graphics.g2d.FontCache;
import arc.graphics.g2d.GlyphLayout;
import arc.scene.Element;

public class Label extends Element{
    private static final Color tmp = new Color();
    private final GlyphLayout layout = new GlyphLayout();
    public LabelStyle style;
    private CharSequence text;

    public Label(CharSequence text){ this(text, Core.scene.getStyle(LabelStyle.class)); }

    public Label(CharSequence text, LabelStyle style){
        this.style = style;
        this.text = text;
    }

    public CharSequence getText(){ return text; }

    public void setText(CharSequence text){
        this.text = text;
        invalidateHierarchy();
    }

    private GlyphLayout measure(){
        layout.setText(style.font, text);
        return layout;
    }

    @Override public float getPrefWidth(){ return measure().width; }
    @Override public float getPrefHeight(){ return measure().height; }

    @Override
    public void draw(){
        GlyphLayout l = measure();
        drawText(style.font, l, x, y + (height + l.height) / 2, tmp.set(style.fontColor).mul(color));
    }

    /** y is the top of the first line. */
    static void drawText(Font font, GlyphLayout layout, float x, float y, Color color){
        FontCache cache = font.getCache();
        cache.clear();
        cache.addText(layout, x, y);
        cache.tint(color);
        cache.draw();
    }

    public static class LabelStyle{
        public Font font;
        public Color fontColor;

        public LabelStyle(){}

        public LabelStyle(Font font, Color fontColor){
            this.font = font;
            this.fontColor = fontColor;
        }
    }
}

// Stand-in for Arc's TextField (stubs/, not shipped): one line of editable text.
package arc.scene.ui;

import arc.Core;
import arc.graphics.Color;
import arc.graphics.g2d.Draw;
import arc.graphics.g2d.Font;
import arc.graphics.g2d.GlyphLayout;
import arc.input.KeyCode;
import arc.scene.Scene;
import arc.scene.style.Drawable;
import arc.scene.ui.layout.Scl;

public class TextField extends arc.scene.Element{
    private static final Color tmp = new Color();
    private final GlyphLayout layout = new GlyphLayout();
    public TextFieldStyle style;
    private String text = "";
    private int cursor;
    private float textHeight;

    public TextField(){ this(""); }
    public TextField(String text){ this(text, Core.scene.getStyle(TextFieldStyle.class)); }

    public TextField(String text, TextFieldStyle style){
        this.style = style;
        refreshFontMetrics();
        setText(text);
    }

    public String getText(){ return text; }

    public void setText(String text){
        this.text = text == null ? "" : text;
        cursor = this.text.length();
    }

    public void refreshFontMetrics(){
        textHeight = style.font.getLineHeight();
        invalidateHierarchy();
    }

    public boolean hasKeyboard(){
        Scene scene = getScene();
        return scene != null && scene.getKeyboardFocus() == this;
    }

    @Override public float getPrefWidth(){ return Scl.scl(150); }

    @Override
    public float getPrefHeight(){
        Drawable bg = style.background;
        return textHeight + (bg == null ? 0 : bg.getTopHeight() + bg.getBottomHeight());
    }

    @Override
    public void draw(){
        Drawable bg = style.background;
        Draw.color(color);
        if(bg != null) bg.draw(x, y, width, height);
        float left = x + (bg == null ? 0 : bg.getLeftWidth()), bottom = y + (height - textHeight) / 2;
        layout.setText(style.font, text);
        Label.drawText(style.font, layout, left, bottom + textHeight, tmp.set(style.fontColor).mul(color));
        // The cursor is drawn steadily and there is no selection or message text; Arc's TextField
        // blinks the cursor and draws both of those.
        if(hasKeyboard() && style.cursor != null){
            layout.setText(style.font, text.substring(0, cursor));
            style.cursor.draw(left + layout.width, bottom, Math.max(1, style.cursor.getMinWidth()), textHeight);
        }
        Draw.color();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, KeyCode button){
        Scene scene = getScene();
        if(scene != null) scene.setKeyboardFocus(this);
        // The cursor always goes to the end of the text; Arc's TextField puts it at the character
        // that was clicked.
        cursor = text.length();
        return true;
    }

    @Override
    public boolean keyDown(KeyCode key){
        if(!hasKeyboard()) return false;
        switch(key){
            case left -> cursor = Math.max(0, cursor - 1);
            case right -> cursor = Math.min(text.length(), cursor + 1);
            case home -> cursor = 0;
            case end -> cursor = text.length();
            default -> {}
        }
        return true;
    }

    @Override
    public boolean keyUp(KeyCode key){ return hasKeyboard(); }

    @Override
    public boolean keyTyped(char c){
        if(!hasKeyboard()) return false;
        if(c == '\n' || c == '\r') getScene().setKeyboardFocus(null);
        else if(c == 8){
            if(cursor > 0) text = text.substring(0, cursor - 1) + text.substring(cursor--);
        }else if(c == 127){
            if(cursor < text.length()) text = text.substring(0, cursor) + text.substring(cursor + 1);
        }else if(!Character.isISOControl(c)) text = text.substring(0, cursor) + c + text.substring(cursor++);
        return true;
    }

    public static class TextFieldStyle{
        public Font font, messageFont;
        public Color fontColor, disabledFontColor, messageFontColor;
        public Drawable background, disabledBackground, invalidBackground, selection, cursor;
    }
}

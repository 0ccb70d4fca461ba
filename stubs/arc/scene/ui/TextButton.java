// Stand-in for Arc's TextButton (stubs/, not shipped): a button holding a label.
package arc.scene.ui;

import arc.Core;
import arc.graphics.Color;
import arc.graphics.g2d.Font;

public class TextButton extends Button{
    private final Label label;

    public TextButton(String text){ this(text, Core.scene.getStyle(TextButtonStyle.class)); }

    public TextButton(String text, TextButtonStyle style){
        super(style);
        label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
        add(label);
    }

    public Label getLabel(){ return label; }

    @Override
    public void draw(){
        TextButtonStyle s = (TextButtonStyle)style;
        // The colour is always fontColor, and disabledFontColor is never used; Arc's TextButton
        // uses disabledFontColor for a disabled button.
        label.style.fontColor = s.fontColor;
        super.draw();
    }

    public static class TextButtonStyle extends ButtonStyle{
        public Font font;
        public Color fontColor, disabledFontColor;

        public TextButtonStyle(){}

        public TextButtonStyle(TextButtonStyle s){
            super(s);
            font = s.font; fontColor = s.fontColor; disabledFontColor = s.disabledFontColor;
        }
    }
}

// Stand-in for Arc's ImageButton (stubs/, not shipped): only its style.
package arc.scene.ui;

import arc.graphics.Color;

public class ImageButton{
    public static class ImageButtonStyle extends Button.ButtonStyle{
        public Color imageUpColor, imageDisabledColor;

        public ImageButtonStyle(){}

        public ImageButtonStyle(ImageButtonStyle s){
            super(s);
            imageUpColor = s.imageUpColor;
            imageDisabledColor = s.imageDisabledColor;
        }
    }
}

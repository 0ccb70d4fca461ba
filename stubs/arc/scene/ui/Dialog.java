// Stand-in for Arc's Dialog (stubs/, not shipped): only its style.
package arc.scene.ui;

import arc.graphics.Color;
import arc.graphics.g2d.Font;
import arc.scene.style.Drawable;

public class Dialog{
    public static class DialogStyle{
        public Font titleFont;
        public Color titleFontColor;
        public Drawable background, stageBackground;
    }
}

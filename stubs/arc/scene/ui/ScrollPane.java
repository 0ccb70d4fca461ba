// Stand-in for Arc's ScrollPane (stubs/, not shipped): only its style.
package arc.scene.ui;

import arc.scene.style.Drawable;

public class ScrollPane{
    public static class ScrollPaneStyle{
        public Drawable vScroll, hScroll, vScrollKnob, hScrollKnob;
    }
}

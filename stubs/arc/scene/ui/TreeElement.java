// Stand-in for Arc's TreeElement (stubs/, not shipped): only its style.
package arc.scene.ui;

import arc.scene.style.Drawable;

public class TreeElement{
    public static class TreeStyle{
        public Drawable plus, minus, over, background;
    }
}

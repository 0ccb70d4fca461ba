// Stand-in for Arc's ProgressBar (stubs/, not shipped): only its style.
package arc.scene.ui;

import arc.scene.style.Drawable;

public class ProgressBar{
    public static class ProgressBarStyle{
        public Drawable background, knob;
    }
}

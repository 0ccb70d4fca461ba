// Stand-in for Arc's Slider (stubs/, not shipped): only its style.
package arc.scene.ui;

import arc.scene.style.Drawable;

public class Slider{
    public static class SliderStyle extends ProgressBar.ProgressBarStyle{
        public Drawable knobOver, knobDown;
    }
}

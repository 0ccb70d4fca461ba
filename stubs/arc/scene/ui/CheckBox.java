// Stand-in for Arc's CheckBox (stubs/, not shipped): only its style.
package arc.scene.ui;

import arc.scene.style.Drawable;

public class CheckBox{
    public static class CheckBoxStyle extends TextButton.TextButtonStyle{
        public Drawable checkboxOn, checkboxOff, checkboxOver, checkboxOnOver, checkboxOnDisabled, checkboxOffDisabled;
    }
}

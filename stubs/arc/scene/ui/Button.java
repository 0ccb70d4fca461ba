// Stand-in for Arc's Button (stubs/, not shipped): a table drawn with its style drawable by state; runs listeners on a click.
package arc.scene.ui;

import arc.Core;
import arc.input.KeyCode;
import arc.scene.Element;
import arc.scene.Scene;
import arc.scene.style.Drawable;
import arc.scene.ui.layout.Table;
import arc.struct.Seq;

public class Button extends Table{
    private final Seq<Runnable> listeners = new Seq<>();
    public ButtonStyle style;
    private boolean pressed;

    public Button(){ this(Core.scene.getStyle(ButtonStyle.class)); }

    public Button(ButtonStyle style){
        this.style = style;
        background = style.up;
    }

    /** Runs on a left press then release inside. */
    public void clicked(Runnable listener){ listeners.add(listener); }

    public boolean isOver(){
        Scene scene = getScene();
        Element hover = scene == null ? null : scene.getHoverElement();
        return hover != null && hover.isDescendantOf(this);
    }

    private Drawable current(){
        ButtonStyle s = style;
        // The disabled and checked drawables are never chosen here, while Arc's Button shows them
        // when it is disabled or checked.
        Drawable d = pressed ? s.down : isOver() ? s.over : null;
        return d == null ? s.up : d;
    }

    @Override
    public void draw(){
        background = current();
        super.draw();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, KeyCode button){
        if(button != KeyCode.mouseLeft) return false;
        pressed = true;
        return true;
    }

    @Override
    public boolean touchUp(float x, float y, int pointer, KeyCode button){
        boolean click = pressed && x >= 0 && y >= 0 && x < width && y < height;
        pressed = false;
        if(click) for(Runnable r : listeners.toArray(Runnable.class)) r.run();
        return true;
    }

    public static class ButtonStyle{
        public Drawable up, down, over, disabled, checked;

        public ButtonStyle(){}

        public ButtonStyle(ButtonStyle s){
            up = s.up; down = s.down; over = s.over; disabled = s.disabled; checked = s.checked;
        }
    }
}

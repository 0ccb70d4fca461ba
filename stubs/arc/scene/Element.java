// Stand-in for Arc's Element (stubs/, not shipped): a box in its parent's coordinates (y up).
package arc.scene;

import arc.graphics.Color;
import arc.input.KeyCode;
import arc.math.geom.Vec2;
import arc.scene.event.Touchable;

public class Element{
    public float x, y, width, height;
    public Group parent;
    public Touchable touchable = Touchable.enabled;
    public final Color color = new Color(1, 1, 1, 1);
    public boolean visible = true;
    private boolean needsLayout = true;

    public float getPrefWidth(){ return 0; }
    public float getPrefHeight(){ return 0; }
    public float getMinWidth(){ return getPrefWidth(); }
    public float getMinHeight(){ return getPrefHeight(); }

    public void setSize(float width, float height){
        if(width == this.width && height == this.height) return;
        this.width = width;
        this.height = height;
        invalidate();
    }

    public void setBounds(float x, float y, float width, float height){
        this.x = x;
        this.y = y;
        setSize(width, height);
    }

    public void invalidate(){ needsLayout = true; }

    public void invalidateHierarchy(){
        invalidate();
        if(parent != null) parent.invalidateHierarchy();
    }

    public void validate(){
        if(!needsLayout) return;
        needsLayout = false;
        layout();
    }

    public void layout(){}
    /**
     * Empty, so no actions run, unlike Arc's act, which advances the element's actions.
     */
    public void act(float delta){}
    /** Draws at x, y: the batch transform is already at the parent's origin. */
    public void draw(){}

    public boolean remove(){ return parent != null && parent.removeChild(this); }

    /** True for e itself and for every ancestor of this. */
    public boolean isDescendantOf(Element e){
        for(Element a = this; a != null; a = a.parent) if(a == e) return true;
        return false;
    }

    public Scene getScene(){
        Element a = this;
        while(a.parent != null) a = a.parent;
        return a instanceof Group g ? g.scene : null;
    }

    public Element hit(float x, float y, boolean touchable){
        if(touchable && this.touchable != Touchable.enabled || !visible) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    public Vec2 stageToLocalCoordinates(Vec2 v){
        for(Element a = this; a != null; a = a.parent) v.set(v.x - a.x, v.y - a.y);
        return v;
    }

    public Vec2 localToStageCoordinates(Vec2 v){
        for(Element a = this; a != null; a = a.parent) v.set(v.x + a.x, v.y + a.y);
        return v;
    }

    // Input, in this element's coordinates; true when handled. The scene bubbles unhandled events to the parent.
    public boolean touchDown(float x, float y, int pointer, KeyCode button){ return false; }
    /**
     * Arc's Element has none of these methods; it gets input through listeners added with
     * addListener and events the scene fires, so overriding them here does not carry over to Arc.
     */
    public boolean touchUp(float x, float y, int pointer, KeyCode button){ return false; }
    public boolean touchDragged(float x, float y, int pointer){ return false; }
    public boolean mouseMoved(float x, float y){ return false; }
    public boolean scrolled(float x, float y, float amountX, float amountY){ return false; }
    public boolean keyDown(KeyCode key){ return false; }
    public boolean keyUp(KeyCode key){ return false; }
    public boolean keyTyped(char character){ return false; }
}

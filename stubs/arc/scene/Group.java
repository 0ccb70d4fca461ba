// Stand-in for Arc's Group (stubs/, not shipped): an element with children.
package arc.scene;

import arc.graphics.g2d.Draw;
import arc.math.Mat;
import arc.scene.event.Touchable;
import arc.struct.Seq;

public class Group extends Element{
    private final Seq<Element> children = new Seq<>();
    private final Mat saved = new Mat(), moved = new Mat();
    Scene scene;

    public Seq<Element> getChildren(){ return children; }

    public void addChild(Element element){
        element.remove();
        children.add(element);
        element.parent = this;
        invalidateHierarchy();
    }

    public boolean removeChild(Element element){
        if(!children.remove(element, true)) return false;
        // Removal leaves the scene's focus alone here, unlike Arc, which unfocuses the element it
        // removes.
        element.parent = null;
        invalidateHierarchy();
        return true;
    }

    @Override
    public void act(float delta){
        for(Element e : children.toArray(Element.class)) e.act(delta);
    }

    @Override
    public void validate(){
        super.validate();
        for(Element e : children.toArray(Element.class)) e.validate();
    }

    @Override
    public void draw(){
        saved.set(Draw.trans());
        Draw.trans(moved.set(saved).translate(x, y));
        for(Element e : children) if(e.visible) e.draw();
        Draw.trans(saved);
    }

    @Override
    public Element hit(float x, float y, boolean touchable){
        if(touchable && this.touchable == Touchable.disabled || !visible) return null;
        for(int i = children.size - 1; i >= 0; i--){
            Element c = children.get(i), hit = c.hit(x - c.x, y - c.y, touchable);
            if(hit != null) return hit;
        }
        return touchable && this.touchable == Touchable.childrenOnly ? null : super.hit(x, y, touchable);
    }
}

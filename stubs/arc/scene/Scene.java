// Stand-in for Arc's Scene (stubs/, not shipped): an element tree with input routing and styles.
package arc.scene;

import arc.graphics.g2d.Draw;
import arc.input.KeyCode;
import arc.math.geom.Vec2;
import arc.scene.event.Touchable;

import java.util.HashMap;

public class Scene{
    public final Group root = new Group();
    private final HashMap<Class<?>, Object> styles = new HashMap<>();
    private final Element[] touchFocus = new Element[20];
    private final Vec2 tmp = new Vec2();
    private Element keyboardFocus, hover;
    private float mouseX, mouseY;

    public Scene(){
        root.scene = this;
        root.touchable = Touchable.childrenOnly;
    }

    public void add(Element element){ root.addChild(element); }
    public void resize(int width, int height){ root.setSize(width, height); }

    public void act(float delta){
        root.act(delta);
        root.validate();
    }

    public void draw(){
        Draw.trans().idt();
        Draw.color();
        root.validate();
        root.draw();
        Draw.flush();
    }

    public void addStyle(Class<?> type, Object style){ styles.put(type, style); }

    @SuppressWarnings("unchecked")
    public <T> T getStyle(Class<T> type){
        Object style = styles.get(type);
        if(style == null) throw new IllegalArgumentException("No style for " + type.getName());
        return (T)style;
    }

    /** Null once the focused element has left this scene. */
    public Element getKeyboardFocus(){
        if(keyboardFocus != null && keyboardFocus.getScene() != this) keyboardFocus = null;
        return keyboardFocus;
    }

    public void setKeyboardFocus(Element element){ keyboardFocus = element; }
    /** The touchable element under the cursor at the last mouseMoved. */
    public Element getHoverElement(){ return hover; }
    /**
     * Returns the vector unchanged, so screen and stage coordinates count as the same here; Arc's
     * Scene converts them through its viewport.
     */
    public Vec2 screenToStageCoordinates(Vec2 v){ return v; }
    public Element hit(float x, float y, boolean touchable){ return root.hit(x - root.x, y - root.y, touchable); }

    public boolean touchDown(int x, int y, int pointer, KeyCode button){
        mouseX = x;
        mouseY = y;
        Element handler = bubble(hit(x, y, true), x, y, (e, lx, ly) -> e.touchDown(lx, ly, pointer, button));
        touchFocus[pointer] = handler;
        return handler != null;
    }

    public boolean touchUp(int x, int y, int pointer, KeyCode button){
        Element focus = touchFocus[pointer];
        if(focus == null) return false;
        touchFocus[pointer] = null;
        focus.stageToLocalCoordinates(tmp.set(x, y));
        focus.touchUp(tmp.x, tmp.y, pointer, button);
        return true;
    }

    public boolean touchDragged(int x, int y, int pointer){
        Element focus = touchFocus[pointer];
        if(focus == null) return false;
        focus.stageToLocalCoordinates(tmp.set(x, y));
        focus.touchDragged(tmp.x, tmp.y, pointer);
        return true;
    }

    public boolean mouseMoved(int x, int y){
        mouseX = x;
        mouseY = y;
        hover = hit(x, y, true);
        bubble(hover, x, y, Element::mouseMoved);
        return hover != null;
    }

    public boolean scrolled(float amountX, float amountY){
        return bubble(hit(mouseX, mouseY, true), mouseX, mouseY, (e, lx, ly) -> e.scrolled(lx, ly, amountX, amountY)) != null;
    }

    /**
     * With no keyboard focus, key events go nowhere and return false here; Arc's Scene sends them
     * to the root instead.
     */
    public boolean keyDown(KeyCode key){ return bubble(getKeyboardFocus(), 0, 0, (e, lx, ly) -> e.keyDown(key)) != null; }
    public boolean keyUp(KeyCode key){ return bubble(getKeyboardFocus(), 0, 0, (e, lx, ly) -> e.keyUp(key)) != null; }
    public boolean keyTyped(char character){ return bubble(getKeyboardFocus(), 0, 0, (e, lx, ly) -> e.keyTyped(character)) != null; }

    private Element bubble(Element target, float x, float y, Handler handler){
        for(Element e = target; e != null; e = e.parent){
            e.stageToLocalCoordinates(tmp.set(x, y));
            if(handler.handle(e, tmp.x, tmp.y)) return e;
        }
        return null;
    }

    private interface Handler{
        boolean handle(Element element, float x, float y);
    }
}

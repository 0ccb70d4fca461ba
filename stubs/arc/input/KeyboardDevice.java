// Stand-in for Arc's KeyboardDevice (stubs/, not shipped): pressed keys and this frame's scrolling.
package arc.input;

import java.util.EnumSet;

public class KeyboardDevice{
    private final EnumSet<KeyCode> pressed = EnumSet.noneOf(KeyCode.class), justPressed = EnumSet.noneOf(KeyCode.class);
    public float scrollX, scrollY;

    public boolean isPressed(KeyCode key){ return pressed.contains(key); }
    public boolean isTapped(KeyCode key){ return justPressed.contains(key); }

    public void keyDown(KeyCode key){
        pressed.add(key);
        justPressed.add(key);
    }

    public void keyUp(KeyCode key){ pressed.remove(key); }
    public void touchDown(int x, int y, int pointer, KeyCode button){ keyDown(button); }
    public void touchUp(int x, int y, int pointer, KeyCode button){ keyUp(button); }

    public void scrolled(float x, float y){
        scrollX += x;
        scrollY += y;
    }

    public void postUpdate(){
        justPressed.clear();
        scrollX = scrollY = 0;
    }
}

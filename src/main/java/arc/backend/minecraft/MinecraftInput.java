/*
 * Turns Minecraft client mouse, key and character callbacks into Arc's Input state and forwards
 * them to a given Scene. Each event method records position and time in fields, passes the event
 * to the inherited keyboard tracker, then to the scene, and returns whether the scene handled it.
 * While Minecraft's mouse handler reports the cursor as grabbed, positions read as the screen
 * centre and deltas read as zero. postUpdate must run once per frame after input has been read, or
 * justTouched and the deltas keep their old values.
 */
package arc.backend.minecraft;

import arc.Core;
import arc.Input;
import arc.input.KeyCode;
import arc.math.geom.Vec2;
import arc.scene.Element;
import arc.scene.Scene;
import arc.scene.ui.TextField;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;

public class MinecraftInput extends Input{
    /**
     * Characters sent as keyTyped for keys that the character callback never delivers; see
     * typedControlCharacter.
     */
    private static final char backspaceChar = 8;
    private static final char deleteChar = 127;
    /**
     * Shared scratch vector used only inside clearTextFocusIfOutside; its contents mean nothing
     * outside that call.
     */
    private static final Vec2 tmp = new Vec2();

    /**
     * Stored with y pointing up and the bottom pixel row at 0; updateMouse does the flip.
     */
    private int mouseX;
    private int mouseY;
    /**
     * Movement since the previous mouse event, not a sum over the frame; postUpdate sets it back
     * to zero.
     */
    private int deltaX;
    private int deltaY;
    private boolean touched;
    /**
     * Set on a press and cleared only by postUpdate, so it stays true for the rest of that frame.
     */
    private boolean justTouched;
    private long currentEventTime;

    @Override
    public int mouseX(){
        return mouseGrabbed() ? Core.graphics.getWidth() / 2 : mouseX;
    }

    @Override
    public int mouseX(int pointer){
        // There is a single pointer, so the pointer argument is ignored.
        return mouseX();
    }

    @Override
    public int deltaX(){
        return mouseGrabbed() ? 0 : deltaX;
    }

    @Override
    public int deltaX(int pointer){
        return deltaX();
    }

    @Override
    public int mouseY(){
        return mouseGrabbed() ? Core.graphics.getHeight() / 2 : mouseY;
    }

    @Override
    public int mouseY(int pointer){
        return mouseY();
    }

    @Override
    public int deltaY(){
        return mouseGrabbed() ? 0 : deltaY;
    }

    @Override
    public int deltaY(int pointer){
        return deltaY();
    }

    @Override
    public boolean isTouched(){
        return touched;
    }

    @Override
    public boolean justTouched(){
        return justTouched;
    }

    @Override
    public boolean isTouched(int pointer){
        // Only pointer 0 can ever report touched.
        return pointer == 0 && touched;
    }

    @Override
    public long getCurrentEventTime(){
        return currentEventTime;
    }

    public void postUpdate(){
        keyboard.postUpdate();
        justTouched = false;
        deltaX = 0;
        deltaY = 0;
    }

    /**
     * yTop is measured from the top of the window, and height is the window height used to flip
     * it.
     */
    public boolean mouseMoved(Scene scene, double x, double yTop, int height){
        updateMouse(x, yTop, height);
        return scene.mouseMoved(mouseX, mouseY);
    }

    public boolean mouseButton(Scene scene, double x, double yTop, int height, MouseButtonInfo info, int action){
        updateMouse(x, yTop, height);
        KeyCode keyCode = KeyMapper.mouse(info);
        // GLFW_REPEAT and any other action fall through and return false without changing state.
        if(action == GLFW.GLFW_PRESS){
            touched = true;
            justTouched = true;
            keyboard.touchDown(mouseX, mouseY, 0, keyCode);
            // This runs before scene.touchDown, so any focus the scene sets in response to this
            // press is not cleared afterwards.
            clearTextFocusIfOutside(scene, keyCode);
            boolean handled = scene.touchDown(mouseX, mouseY, 0, keyCode);
            MouseHandler mouseHandler = mouseHandler();
            if(handled && mouseHandler != null){
                ArcRuntime.releaseMouse(mouseHandler);
            }
            return handled;
        }else if(action == GLFW.GLFW_RELEASE){
            touched = false;
            keyboard.touchUp(mouseX, mouseY, 0, keyCode);
            return scene.touchUp(mouseX, mouseY, 0, keyCode);
        }
        return false;
    }

    public boolean mouseDragged(Scene scene, double x, double yTop, int height){
        updateMouse(x, yTop, height);
        return scene.touchDragged(mouseX, mouseY, 0);
    }

    public boolean scrolled(Scene scene, double x, double yTop, int height, double horizontal, double vertical){
        updateMouse(x, yTop, height);
        // Both amounts are negated before they reach the keyboard and the scene, so a positive
        // GLFW offset arrives as a negative amount.
        float amountX = (float)-horizontal;
        float amountY = (float)-vertical;
        keyboard.scrolled(amountX, amountY);
        return scene.scrolled(amountX, amountY);
    }

    public boolean keyPressed(Scene scene, KeyEvent input){
        currentEventTime = System.nanoTime();
        KeyCode keyCode = KeyMapper.key(input);
        keyboard.keyDown(keyCode);
        boolean handled = scene.keyDown(keyCode);
        // GLFW's character callback does not report Enter, Backspace or Delete, so they are sent
        // as keyTyped here. For example, pressing Backspace sends keyDown(backspace) and then
        // keyTyped with char 8.
        char typed = typedControlCharacter(keyCode);
        if(typed != 0){
            handled |= scene.keyTyped(typed);
        }
        return handled;
    }

    public boolean keyReleased(Scene scene, KeyEvent input){
        currentEventTime = System.nanoTime();
        KeyCode keyCode = KeyMapper.key(input);
        keyboard.keyUp(keyCode);
        // Marks Minecraft's binding for this key as released, because the release is routed to Arc
        // here.
        KeyMapping.set(InputConstants.getKey(input), false);
        return scene.keyUp(keyCode);
    }

    public boolean charTyped(Scene scene, CharacterEvent input){
        currentEventTime = System.nanoTime();
        boolean handled = false;
        // A code point above U+FFFF becomes a surrogate pair, so the scene receives two keyTyped
        // calls for it.
        String value = input.codepointAsString();
        for(int i = 0; i < value.length(); i++){
            handled |= scene.keyTyped(value.charAt(i));
        }
        return handled;
    }

    /**
     * Returns null when ArcRuntime has no Minecraft instance; mouseGrabbed then treats the cursor
     * as not grabbed.
     */
    protected MouseHandler mouseHandler(){
        Minecraft mc = ArcRuntime.minecraft();
        return mc == null ? null : mc.mouseHandler;
    }

    protected boolean mouseGrabbed(){
        MouseHandler mouseHandler = mouseHandler();
        return mouseHandler != null && mouseHandler.isMouseGrabbed();
    }

    private void updateMouse(double x, double yTop, int height){
        currentEventTime = System.nanoTime();
        boolean grabbed = mouseGrabbed();
        int nextX = grabbed ? Core.graphics.getWidth() / 2 : (int)Math.floor(x);
        // Example with height 600: yTop 0 gives 599, yTop 599.5 floors to 599 and gives 0, and
        // yTop 650 gives -51, which is clamped to 0. X is not clamped.
        int nextY = grabbed ? height / 2 : Math.max(0, height - (int)Math.floor(yTop) - 1);
        // The delta is measured against the previously stored position, so the field writes below
        // must come after it.
        deltaX = grabbed ? 0 : nextX - mouseX;
        deltaY = grabbed ? 0 : nextY - mouseY;
        mouseX = nextX;
        mouseY = nextY;
    }

    /**
     * Acts only on a left press while a TextField holds keyboard focus. It drops focus when the
     * hit element at the stage point is neither the field nor inside it, and that includes hitting
     * empty space.
     */
    private void clearTextFocusIfOutside(Scene scene, KeyCode keyCode){
        if(keyCode != KeyCode.mouseLeft) return;
        Element focused = scene.getKeyboardFocus();
        if(!(focused instanceof TextField)) return;
        scene.screenToStageCoordinates(tmp.set(mouseX, mouseY));
        Element target = scene.hit(tmp.x, tmp.y, true);
        if(target != focused && (target == null || !target.isDescendantOf(focused))){
            scene.setKeyboardFocus(null);
        }
    }

    /**
     * A return of 0 means there is nothing to type; del and forwardDel both produce char 127.
     */
    private char typedControlCharacter(KeyCode keyCode){
        return switch(keyCode){
            case enter -> '\n';
            case backspace -> backspaceChar;
            case del -> deleteChar;
            case forwardDel -> deleteChar;
            default -> 0;
        };
    }
}

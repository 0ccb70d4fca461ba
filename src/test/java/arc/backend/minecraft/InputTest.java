/*
 * Drives the Arc scene host the way the game's mouse and keyboard hooks would, and checks what
 * reaches the Arc side for clicks, pointer motion, scrolling, mouse grabs, focus, typing, key
 * mappings, file drops and the clipboard. One Minecraft instance is started once and shared by
 * every test, so after each test the scene is emptied, focus cleared and the mouse released. The
 * helpers send raw GLFW-style events through ArcRuntime.sceneHost() and return whether the scene
 * consumed them. Rec records what a scene element receives in its local coordinates, and shown()
 * lays real widgets out and draws a frame before a test uses them.
 */
package arc.backend.minecraft;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.files.Fi;
import arc.input.KeyCode;
import arc.math.geom.Vec2;
import arc.scene.Element;
import arc.scene.ui.TextButton;
import arc.scene.ui.TextField;
import arc.scene.ui.layout.Table;
import arc.struct.Seq;

import com.github.renvevik.arc.event.FileDroppedEvent;
import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InputTest {
    @TempDir static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void start() {
        mc = TestHost.start(dir);
    }

    @AfterEach
    void clean() {
        // The children are copied to an array first because remove() changes the root's child list
        // while it is being walked; clearing focus and releasing the grab keep one test's focused
        // field or grabbed mouse from changing how the next test's events are routed.
        for (Element e : ArcRuntime.scene().root.getChildren().toArray(Element.class)) e.remove();
        ArcRuntime.scene().setKeyboardFocus(null);
        mc.mouseHandler.releaseMouse();
    }

    /** The cursor moved to window pixel x, y, as MouseHandlerMixin.onMove's hook then vanilla do. */
    static boolean move(double x, double y) {
        // Window pixels become GUI units through the game's own scaling (halved at GUI scale 2)
        // for the Arc host first, and vanilla onMove then sees the raw pixels; only the host's
        // answer is returned.
        Window w = mc.getWindow();
        boolean taken = ArcRuntime.sceneHost().mouseMoved(MouseHandler.getScaledXPos(w, x), MouseHandler.getScaledYPos(w, y));
        mc.mouseHandler.onMove(w.handle(), x, y);
        return taken;
    }

    /**
     * Sends a GLFW button action with no modifier bits; a false result means the scene did not
     * consume it.
     */
    static boolean button(int button, int action) {
        return ArcRuntime.sceneHost().mouseButton(new MouseButtonInfo(button, 0), action);
    }

    static boolean click(Element e) {
        // Stage coordinates are Arc pixels with y up; at this window's GUI scale 2 an Arc pixel is
        // one window pixel, so 479 minus y gives the window row counted from the top.
        Vec2 c = e.localToStageCoordinates(new Vec2(e.width / 2, e.height / 2));
        move(c.x, 479 - c.y);
        // The non-short-circuit & still sends the release when the press was not taken, and is
        // true only if both were taken.
        return button(0, GLFW_PRESS) & button(0, GLFW_RELEASE);
    }

    static List<Integer> mouse() {
        // Position and last deltas in one list, so a test can compare all four at once.
        return List.of(Core.input.mouseX(), Core.input.mouseY(), Core.input.deltaX(), Core.input.deltaY());
    }

    static boolean key(int action, int key) {
        // Press, release or repeat with scancode and modifiers zero; the result is whether the
        // scene consumed it.
        return ArcRuntime.sceneHost().keyPressed(action, new KeyEvent(key, 0, 0));
    }

    static boolean type(String text) {
        boolean taken = true;
        // One CharacterEvent per Unicode code point, so a surrogate pair goes out as a single
        // event; &= does not short-circuit, so every character is sent and the result is true only
        // if all were taken.
        for (int c : text.codePoints().toArray()) taken &= ArcRuntime.sceneHost().charTyped(new CharacterEvent(c, 0));
        return taken;
    }

    static <T extends Element> T shown(T element) {
        // The 4-pixel padding and the frame drawn below give the element a laid-out size and
        // position before a test reads its coordinates.
        Table table = new Table();
        table.add(element).pad(4);
        new ArcScreen(table).added();
        TestHost.frame(mc);
        return element;
    }

    static Rec rec(float x, float y, float w, float h) {
        // Bounds are in Arc pixels with y up, set directly on a root child, so no frame is needed
        // before events reach it.
        Rec r = new Rec();
        r.setBounds(x, y, w, h);
        ArcRuntime.scene().add(r);
        return r;
    }

    // job 4: a press and release over a button runs its listener; both are consumed, a click beside it is not
    @Test
    void clickRunsButtonListener() {
        TextButton button = shown(new TextButton("OK"));
        // A one-element array lets the lambda change the count.
        int[] clicks = {0};
        button.clicked(() -> clicks[0]++);
        Vec2 c = button.localToStageCoordinates(new Vec2(button.width / 2, button.height / 2));
        move(c.x, 479 - c.y);
        assertTrue(button(0, GLFW_PRESS));
        // A press alone does not click; the listener runs on the release over the button.
        assertEquals(0, clicks[0]);
        assertTrue(button(0, GLFW_RELEASE));
        assertEquals(1, clicks[0]);
        // Window pixel 5,5 is the top-left corner, away from the padded button, so neither event
        // is taken and the count stays 1.
        move(5, 5);
        assertFalse(button(0, GLFW_PRESS));
        assertFalse(button(0, GLFW_RELEASE));
        assertEquals(1, clicks[0]);
    }

    // job 4 rules: GUI units -> Arc pixels (x2 at GUI scale 2, y flipped, floored, clamped at 0), deltas, drags, repeat ignored, scroll sign
    @Test
    void pointerEventsAtArcPixels() {
        Rec r = rec(100, 50, 300, 200);
        // GUI 100.25,150.75 at scale 2 is 200.5,301.5; x floors to 200 and y becomes 479 - 301 =
        // 178, which is 100,128 relative to the Rec's origin at 100,50.
        assertTrue(ArcRuntime.sceneHost().mouseMoved(100.25, 150.75));
        assertEquals(List.of(200, 178), mouse().subList(0, 2));
        assertEquals("move 100,128", r.last());
        ArcRuntime.sceneHost().mouseMoved(110, 140);
        // GUI 110,140 gives 220 and 479 - 280 = 199, so the deltas are 220 - 200 = 20 and 199 -
        // 178 = 21.
        assertEquals(List.of(220, 199, 20, 21), mouse());
        // y 250 would give 479 - 500 = -21, clamped to 0; x 20 lies left of the Rec, so nothing
        // takes the move.
        assertFalse(ArcRuntime.sceneHost().mouseMoved(10, 250));
        assertEquals(0, Core.input.mouseY());
        // Window 300,300 is GUI 150,150, which is Arc 300,179 and local 200,129.
        move(300, 300);
        assertTrue(button(0, GLFW_PRESS));
        assertEquals("down 200,129 mouseLeft", r.last());
        // With the button held, the move to Arc 320,189 arrives as a drag at local 220,139.
        assertTrue(move(320, 290));
        assertEquals("drag 220,139", r.last());
        // A repeat is neither taken nor turned into another event, so the last log entry stays the
        // same.
        assertFalse(button(0, GLFW_REPEAT));
        assertEquals("drag 220,139", r.last());
        assertTrue(button(0, GLFW_RELEASE));
        move(330, 290);
        assertEquals("move 230,139", r.last());
        // Scroll amounts reach the element with their signs flipped: 1,-2 becomes -1.0,2.0.
        assertTrue(ArcRuntime.sceneHost().scrolled(1, -2));
        assertEquals("scroll 230,139 -1.0,2.0", r.last());
        move(5, 5);
        assertFalse(ArcRuntime.sceneHost().scrolled(0, 1));
    }

    // job 4 rules: a grabbed mouse reads as the centre without motion; only a click the UI takes releases it
    @Test
    void grabbedMouse() {
        Rec r = rec(0, 0, 50, 50);
        // A vanilla mapping held down, to see whether ending the grab also releases held keys.
        KeyMapping held = new KeyMapping("key.jump", GLFW_KEY_SPACE);
        held.setDown(true);
        move(100, 100);
        move(120, 100);
        assertEquals(20, Core.input.deltaX());
        // While grabbed, the position reads as the window centre in Arc pixels (854 / 2 = 427, 480
        // / 2 = 240) with zero deltas, and moves leave it there.
        mc.mouseHandler.grabMouse();
        assertEquals(List.of(427, 240, 0, 0), mouse());
        move(10, 10);
        assertEquals(List.of(427, 240, 0, 0), mouse());
        // The Rec at 0,0 to 50,50 is away from the centre, so the click is not taken and both the
        // grab and the held mapping stay.
        assertFalse(button(0, GLFW_PRESS));
        button(0, GLFW_RELEASE);
        assertTrue(mc.mouseHandler.isMouseGrabbed());
        assertTrue(held.isDown());
        // Moving the Rec over 427,240 makes the same click land at local 27,40; since it is taken,
        // its release frees the mouse and clears the held mapping.
        r.setBounds(400, 200, 60, 60);
        assertTrue(button(0, GLFW_PRESS));
        assertEquals("down 27,40 mouseLeft", r.last());
        button(0, GLFW_RELEASE);
        assertFalse(mc.mouseHandler.isMouseGrabbed());
        assertFalse(held.isDown());
    }

    // job 4 rules: a left click outside a focused text field clears focus; right clicks and other focus owners keep it
    @Test
    void focusClearing() {
        TextField field = shown(new TextField(""));
        click(field);
        assertTrue(field.hasKeyboard());
        move(5, 5);
        // Right button events outside the field leave its focus alone.
        button(1, GLFW_PRESS);
        button(1, GLFW_RELEASE);
        assertTrue(field.hasKeyboard());
        // With the field focused the grab does not last past the next move, as the assert after it
        // shows; the left click at 6,6 is then not taken, yet it still takes focus from the field.
        mc.mouseHandler.grabMouse();
        move(6, 6);
        assertFalse(mc.mouseHandler.isMouseGrabbed());
        assertFalse(button(0, GLFW_PRESS));
        button(0, GLFW_RELEASE);
        assertFalse(field.hasKeyboard());
        click(field);
        assertTrue(field.hasKeyboard());
        // Focus held by an element that is not a text field survives a left click elsewhere.
        Rec r = rec(600, 0, 10, 10);
        ArcRuntime.scene().setKeyboardFocus(r);
        move(5, 5);
        button(0, GLFW_PRESS);
        button(0, GLFW_RELEASE);
        assertSame(r, ArcRuntime.scene().getKeyboardFocus());
    }

    // job 5: typing into the focused field, a non-BMP character as two halves, Delete and Backspace edit it
    @Test
    void typingIntoTextField() {
        TextField field = shown(new TextField(""));
        click(field);
        assertTrue(type("abc"));
        // Left puts the cursor before c, so Delete removes c; Backspace then removes b, leaving a
        // in front of the typed text.
        assertTrue(key(GLFW_PRESS, GLFW_KEY_LEFT));
        assertTrue(key(GLFW_PRESS, GLFW_KEY_DELETE));
        assertEquals("ab", field.getText());
        key(GLFW_PRESS, GLFW_KEY_BACKSPACE);
        type("x\uD83D\uDE00");
        assertEquals("ax\uD83D\uDE00", field.getText());
    }

    // job 5 rules: keys through KeyMapper, control characters raised, key repeats act as presses, unmapped keys and actions
    @Test
    void keysAndControlCharacters() {
        Rec r = rec(0, 0, 10, 10);
        ArcRuntime.scene().setKeyboardFocus(r);
        // Each key goes through the key mapping: both Enter keys give enter plus typed 10,
        // Backspace gives typed 8, Delete gives forwardDel plus typed 127, A gives only its key
        // because letters arrive as characters, and F13 maps to unknown.
        for (int k : new int[]{GLFW_KEY_ENTER, GLFW_KEY_KP_ENTER, GLFW_KEY_BACKSPACE, GLFW_KEY_DELETE, GLFW_KEY_A, GLFW_KEY_F13}) key(GLFW_PRESS, k);
        // A repeat acts as a press and is consumed, logging the key and typed 8 again.
        assertTrue(key(GLFW_REPEAT, GLFW_KEY_BACKSPACE));
        // Action 3 is none of GLFW's press, release or repeat, so it is ignored and logs nothing.
        assertFalse(key(3, GLFW_KEY_A));
        // The single code point reaches keyTyped, which takes a char, as its two UTF-16 halves
        // 55357 and 56832.
        type("\uD83D\uDE00");
        assertEquals(List.of("key enter", "typed 10", "key enter", "typed 10", "key backspace", "typed 8", "key forwardDel", "typed 127",
                "key a", "key unknown", "key backspace", "typed 8", "typed 55357", "typed 56832"), r.log);
        // A was pressed and never released, so Arc's keyboard still reports it pressed.
        assertTrue(Core.input.keyboard.isPressed(KeyCode.a));
    }

    // job 5 rules: a key release clears Minecraft's mapping for that key only, consumed or not
    @Test
    void keyReleaseClearsMapping() {
        KeyMapping w = new KeyMapping("key.forward", GLFW_KEY_W), s = new KeyMapping("key.back", GLFW_KEY_S);
        w.setDown(true);
        s.setDown(true);
        // With no focus the W release is not consumed, yet it still clears the W mapping and Arc's
        // pressed state while S stays down.
        key(GLFW_PRESS, GLFW_KEY_W);
        assertTrue(Core.input.keyboard.isPressed(KeyCode.w));
        assertFalse(key(GLFW_RELEASE, GLFW_KEY_W));
        assertEquals(List.of(false, true, false), List.of(w.isDown(), s.isDown(), Core.input.keyboard.isPressed(KeyCode.w)));
        Rec r = rec(0, 0, 10, 10);
        ArcRuntime.scene().setKeyboardFocus(r);
        s.setDown(true);
        // With the Rec focused the S release is taken and reaches it as keyUp, and S's mapping is
        // cleared all the same.
        assertTrue(key(GLFW_RELEASE, GLFW_KEY_S));
        assertEquals("up s", r.last());
        assertFalse(s.isDown());
    }

    // job 6: dropped files reach listeners and a FileDroppedEvent; an empty drop does nothing
    @Test
    void fileDrop() {
        List<List<File>> got = new ArrayList<>(), events = new ArrayList<>();
        // The drop is checked through both an application listener and the event bus, each
        // recording file lists turned back into java.io.File.
        ApplicationListener listener = new ApplicationListener() {
            @Override public void fileDropped(Seq<Fi> files) { got.add(files(files)); }
        };
        Core.app.addListener(listener);
        Events.on(FileDroppedEvent.class, e -> events.add(files(e.files)));
        Path a = dir.resolve("a.png"), b = dir.resolve("sub/b.txt");
        // The two paths are never created on disk; they reach listeners as one call, in their
        // given order.
        ArcRuntime.fileDropped(List.of(a, b)); // MouseHandlerMixin.onDrop
        // An empty list makes no call and posts no event, so each list ends with exactly one
        // entry.
        ArcRuntime.fileDropped(List.of());
        assertEquals(List.of(List.of(a.toFile(), b.toFile())), got);
        assertEquals(got, events);
        Core.app.removeListener(listener);
    }

    static List<File> files(Seq<Fi> files) {
        List<File> list = new ArrayList<>();
        // Arc file handles are turned back into java.io.File so they compare with Path.toFile().
        for (Fi f : files) list.add(f.file());
        return list;
    }

    // job 7: Core.app reads and writes Minecraft's clipboard; null is stored as ""
    @Test
    void clipboard() {
        Core.app.setClipboardText("copied");
        assertEquals("copied", mc.keyboardHandler.getClipboard());
        mc.keyboardHandler.setClipboard("from game");
        assertEquals("from game", Core.app.getClipboardText());
        // Null is written to the game clipboard as an empty string.
        Core.app.setClipboardText(null);
        assertEquals("", mc.keyboardHandler.getClipboard());
    }

    /** Takes every event and logs it in its own coordinates. */
    static final class Rec extends Element {
        /**
         * Entries in arrival order; last() reads the newest one and throws if nothing was logged.
         */
        final List<String> log = new ArrayList<>();

        String last() {
            return log.getLast();
        }

        boolean add(String s) {
            return log.add(s);
        }

        /**
         * Each handler returns List.add's result, which an ArrayList makes true, so every event
         * counts as handled; float coordinates are cast to int, which truncates toward zero.
         */
        @Override public boolean touchDown(float x, float y, int pointer, KeyCode button) { return add("down " + (int) x + "," + (int) y + " " + button); }
        @Override public boolean touchDragged(float x, float y, int pointer) { return add("drag " + (int) x + "," + (int) y); }
        @Override public boolean touchUp(float x, float y, int pointer, KeyCode button) { return add("up " + button); }
        @Override public boolean mouseMoved(float x, float y) { return add("move " + (int) x + "," + (int) y); }
        @Override public boolean scrolled(float x, float y, float ax, float ay) { return add("scroll " + (int) x + "," + (int) y + " " + ax + "," + ay); }
        @Override public boolean keyDown(KeyCode key) { return add("key " + key); }
        @Override public boolean keyUp(KeyCode key) { return add("up " + key); }
        /**
         * Receives UTF-16 units, so a character outside the BMP shows up as two entries.
         */
        @Override public boolean keyTyped(char c) { return add("typed " + (int) c); }
    }
}

/*
 * Checks how the Arc runtime follows the game window: GUI scale changes rescale Arc's unit, fonts,
 * styles and layout; font reloads are queued on the client; cursors are selected; and ticks,
 * resizes and listeners follow their lifecycle. One Minecraft is started for the class with its
 * load marked unfinished, so the ready trigger has not fired when tickLifecycle begins. Every
 * Trigger firing is counted in fired and every ResizeEvent logged in resizes. Both outlive single
 * tests, so tests compare against values taken before acting. After each test the window goes back
 * to 854x480 at GUI scale 2.
 */
package arc.backend.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.Graphics.Cursor.SystemCursor;
import arc.graphics.Pixmap;
import arc.graphics.g2d.Font;
import arc.input.KeyCode;
import arc.scene.Element;
import arc.scene.style.NinePatchDrawable;
import arc.scene.ui.Label;
import arc.scene.ui.TextButton;
import arc.scene.ui.TextField;
import arc.scene.ui.layout.Cell;
import arc.scene.ui.layout.CellAccess;
import arc.scene.ui.layout.Scl;
import arc.scene.ui.layout.Table;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.ResizeEvent;
import com.github.renvevik.arc.ui.ArcStyles;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.platform.cursor.CursorType;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.state.gui.GuiRenderState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class ScaleAndLifecycleTest {
    @TempDir static Path dir;
    static Minecraft mc;
    static Window window;
    /**
     * Firing counts per trigger, accumulated across every test of the class; fired(t) reads zero
     * for a trigger that never fired.
     */
    static final EnumMap<Trigger, Integer> fired = new EnumMap<>(Trigger.class);
    static final List<String> resizes = new ArrayList<>();

    @BeforeAll
    static void start() {
        mc = TestHost.start(dir);
        mc.setGameLoadFinished(false);
        window = mc.getWindow();
        // One counting handler per trigger value, registered once, so later tests see totals that
        // include earlier ones.
        for (Trigger t : Trigger.values()) Events.run(t, () -> fired.merge(t, 1, Integer::sum));
        Events.on(ResizeEvent.class, e -> resizes.add(e.width + "x" + e.height));
    }

    @AfterEach
    void restore() {
        for (Element e : ArcRuntime.scene().root.getChildren().toArray(Element.class)) e.remove();
        // Window and scale are shared, so every test starts at 854x480 and GUI scale 2.
        window.setSize(854, 480);
        scale(2);
    }

    static int fired(Trigger t) {
        return fired.getOrDefault(t, 0);
    }

    /** What MinecraftMixin.resizeGui's hook runs after the window took its new GUI scale. */
    static void scale(int guiScale) {
        // The window takes the new scale before the runtime is told, because the runtime's scale
        // follows the window's.
        window.setGuiScale(guiScale);
        ArcRuntime.guiScaleChanged();
    }

    static <T extends Element> Cell<T> shown(T element) {
        Table table = new Table();
        // The cell is returned so tests can read its padding as it scales.
        Cell<T> cell = table.add(element).pad(4);
        new ArcScreen(table).added();
        TestHost.frame(mc);
        return cell;
    }

    static List<Object> tickState() {
        // W tapped, a fresh touch, X delta and scroll: per-tick input state that endTick is
        // expected to reset.
        return List.of(Core.input.keyboard.isTapped(KeyCode.w), Core.input.justTouched(), Core.input.deltaX(), Core.input.keyboard.scrollY);
    }

    static Log listener() {
        Log l = new Log();
        Core.app.addListener(l);
        return l;
    }

    // job 8: Scl = GUI scale / 2; fonts, style nine-patches, tables and field metrics follow; fontsChanged; new size out
    @Test
    void guiScaleChange() {
        TextField field = new TextField("");
        Cell<TextField> cell = shown(field);
        Font.FontData font = ArcStyles.textField.font.getData();
        NinePatchDrawable bg = (NinePatchDrawable) ArcStyles.textField.background;
        Log l = listener();
        int fonts = fired(Trigger.fontsChanged);
        // At GUI scale 2 Scl is 1, so line height 18, nine-patch left 1, drawable left width 6,
        // cell pad 4 and field height 30 are the base values.
        assertEquals(List.of(1f, 18f, 1f, 6f, 4f, 30f), List.of(Scl.scl(), font.lineHeight, bg.getPatch().getLeftWidth(), bg.getLeftWidth(), CellAccess.padTop(cell), field.getPrefHeight()));
        window.setSize(1000, 600);
        // GUI scale 4 gives Scl 4 / 2 = 2 and doubles every value above; the new size also reaches
        // the ResizeEvent and the listener.
        scale(4);
        assertEquals(List.of(2f, 36f, 2f, 12f, 8f, 60f), List.of(Scl.scl(), font.lineHeight, bg.getPatch().getLeftWidth(), bg.getLeftWidth(), CellAccess.padTop(cell), field.getPrefHeight()));
        assertEquals(fonts + 1, fired(Trigger.fontsChanged));
        assertEquals("1000x600", resizes.getLast());
        assertEquals("resize 1000x600", l.log.getLast());
        Core.app.removeListener(l);
    }

    // job 8 rules: ratios compound and return to the start; GUI scale 1 gives 0.5 and below 1 is floored
    @Test
    void scaleRatios() {
        Cell<Label> cell = shown(new Label("x"));
        Font.FontData font = ArcStyles.label.font.getData();
        NinePatchDrawable up = (NinePatchDrawable) ArcStyles.button.up;
        // Each step changes from the previous scale rather than from 2, so the values must
        // compound to scale / 2 every time and return to the base at the end; scales 1 and 0 both
        // give 0.5, because 0 counts as 1.
        int[] scales = {3, 2, 1, 4, 0, 2};
        float[] scl = {1.5f, 1, 0.5f, 2, 0.5f, 1};
        for (int i = 0; i < scales.length; i++) {
            scale(scales[i]);
            float s = scl[i];
            assertEquals(List.of(s, 18 * s, s, 8 * s, 4 * s), List.of(Scl.scl(), font.lineHeight, up.getPatch().getLeftWidth(), up.getLeftWidth(), CellAccess.padTop(cell)), "GUI scale " + scales[i]);
        }
    }

    // job 9: a font reload runs on the client's tasks, drops glyph caches, lays out every nested table again, fires fontsChanged
    @Test
    void fontReload() {
        TextButton button = shown(new TextButton("Go")).get();
        float width = button.width;
        // The extra left padding does not trigger a new layout, so the frame below still shows the
        // old width.
        CellAccess.padLeft(CellAccess.cell(button.getLabel()), 20);
        Font.FontData font = ArcStyles.textButton.font.getData();
        Font.Glyph glyph = font.getGlyph('G');
        // Until the reload, the font hands back the same cached glyph.
        assertSame(glyph, font.getGlyph('G'));
        int fonts = fired(Trigger.fontsChanged);
        // Minecraft serves as the executor, so fontsChanged is only queued; nothing runs until
        // runTasks drains the client's tasks.
        CompletableFuture<Void> reload = CompletableFuture.<Void>completedFuture(null).thenRunAsync(ArcRuntime::fontsChanged, mc); // FontManagerMixin.reload
        TestHost.frame(mc);
        assertEquals(List.of(width, fonts), List.of(button.width, fired(Trigger.fontsChanged)));
        mc.runTasks();
        assertTrue(reload.isDone());
        assertEquals(fonts + 1, fired(Trigger.fontsChanged));
        // The glyph cache was dropped, so a new glyph object is built.
        assertNotSame(glyph, font.getGlyph('G'));
        TestHost.frame(mc);
        // The reload laid the nested tables out again, now including the 20 pixels of padding.
        assertEquals(width + 20, button.width);
    }

    // job 10: Arc's system cursor selects Minecraft's on the window; a non-arrow one is requested each frame
    @Test
    void cursors() {
        // Indexed by SystemCursor ordinal, so the order here must match the enum's declaration
        // order.
        CursorType[] types = {CursorTypes.ARROW, CursorTypes.IBEAM, CursorTypes.CROSSHAIR, CursorTypes.POINTING_HAND, CursorTypes.RESIZE_EW, CursorTypes.RESIZE_NS};
        for (SystemCursor c : SystemCursor.values()) {
            Core.graphics.cursor(c);
            assertSame(types[c.ordinal()], window.getCursor());
            // Resetting to DEFAULT shows that requestCursor applies the cursor again for the
            // frame; arrow requests nothing and leaves DEFAULT in place.
            window.selectCursor(CursorType.DEFAULT);
            TestHost.Extractor frame = new TestHost.Extractor(mc, new GuiRenderState());
            ArcRuntime.graphics().requestCursor(frame); // GuiGraphicsExtractorMixin.applyCursor
            frame.applyCursor(window);
            assertSame(c == SystemCursor.arrow ? CursorType.DEFAULT : types[c.ordinal()], window.getCursor());
        }
        // A custom cursor needs a pixmap and a hotspot inside it (x 4 on a width of 4 is outside),
        // and a cursor object the backend did not create is refused.
        assertThrows(IllegalArgumentException.class, () -> Core.graphics.newCursor(null, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> Core.graphics.newCursor(new Pixmap(4, 4), 4, 0));
        assertThrows(IllegalArgumentException.class, () -> Core.graphics.cursor(() -> {}));
    }

    // job 11: ready once loaded, update every tick; a late listener gets init and size first; input state cleared on a throw
    @Test
    void tickLifecycle() {
        Log l = listener();
        Events.run(Trigger.update, () -> l.log.add("tick"));
        // Before the game has loaded, a tick fires update but not ready; the listener added just
        // before gets init and its first resize ahead of it, while its own update waits for a
        // frame, as shown below.
        ArcRuntime.endTick(); // MinecraftMixin.tick
        assertEquals(0, fired(Trigger.ready));
        assertEquals(List.of("init", "resize 854x480", "tick"), l.log);
        mc.setGameLoadFinished(true);
        ArcRuntime.endTick();
        ArcRuntime.endTick();
        // ready fires once, on the first loaded tick, and update counts all three ticks.
        assertEquals(List.of(1, 3), List.of(fired(Trigger.ready), fired(Trigger.update)));
        TestHost.frame(mc);
        assertEquals("update", l.log.getLast());

        ArcSceneHost host = ArcRuntime.sceneHost();
        // These leave a tap, a touch, an X delta of 20 (GUI 10 to 20 at scale 2) and a scroll that
        // reads -1 because its sign is flipped.
        host.keyPressed(GLFW.GLFW_PRESS, new KeyEvent(GLFW.GLFW_KEY_W, 0, 0));
        host.mouseButton(new MouseButtonInfo(0, 0), GLFW.GLFW_PRESS);
        host.scrolled(0, 1);
        host.mouseMoved(10, 10);
        host.mouseMoved(20, 20);
        assertEquals(List.of(true, true, 20, -1f), tickState());
        boolean[] fail = {true};
        Events.run(Trigger.update, () -> {
            if (fail[0]) throw new IllegalStateException("listener failed");
        });
        // The throwing handler escapes endTick, yet the per-tick input state is still cleared.
        assertThrows(IllegalStateException.class, ArcRuntime::endTick);
        // The handler stays registered, so this stops it throwing on every later tick.
        fail[0] = false;
        assertEquals(List.of(false, false, 0, 0f), tickState());
        // Releases the button pressed above so no button stays down for later tests.
        host.mouseButton(new MouseButtonInfo(0, 0), GLFW.GLFW_RELEASE);
        Core.app.removeListener(l);
    }

    // job 11 rules: a listener added twice is called once; a removed one no longer
    @Test
    void duplicateAndRemovedListeners() {
        Log l = listener();
        Core.app.addListener(l);
        window.setSize(900, 500);
        TestHost.frame(mc);
        // One init, one resize and one update despite the double add.
        assertEquals(List.of("init", "resize 900x500", "update"), l.log);
        Core.app.removeListener(l);
        window.setSize(800, 400);
        TestHost.frame(mc);
        assertEquals(3, l.log.size());
        // The second argument makes contains compare by identity.
        assertFalse(Core.app.getListeners().contains(l, true));
    }

    // job 11 rules: the same size or a non-positive one sends no resize
    @Test
    void resizeSameOrNonPositive() {
        Log l = listener();
        // A frame first delivers init, resize 854x480 and update, so the counts below start after
        // those.
        TestHost.frame(mc);
        int events = resizes.size();
        // 854x480 is the current size, and a zero width or height is skipped.
        window.setSize(854, 480);
        ArcRuntime.resize();
        window.setSize(0, 480);
        ArcRuntime.resize();
        window.setSize(900, 0);
        ArcRuntime.resize();
        assertEquals(events, resizes.size());
        window.setSize(900, 500);
        ArcRuntime.resize();
        assertEquals(List.of("900x500", "resize 900x500"), List.of(resizes.getLast(), l.log.getLast()));
        assertEquals(List.of("init", "resize 854x480", "update", "resize 900x500"), l.log);
        Core.app.removeListener(l);
    }

    /**
     * Records each lifecycle call in order, with sizes written as width x height.
     */
    static final class Log implements ApplicationListener {
        final List<String> log = new ArrayList<>();

        @Override public void init() { log.add("init"); }
        @Override public void resize(int width, int height) { log.add("resize " + width + "x" + height); }
        @Override public void update() { log.add("update"); }
    }
}

/*
 * Bridges the Arc UI framework onto a Minecraft client: init wires Minecraft-backed graphics,
 * input, batch, files, settings and atlas into Arc's Core globals and builds one shared scene,
 * after which the host calls renderFrame, the input forwarders, endTick, resize and fileDropped.
 * All state is static and shared. GUI-unit sizes and mouse positions are multiplied by the
 * window's GUI scale into Arc pixels, and drawing is flipped and scaled back. Most entry points do
 * nothing until init has run or after dispose, and dispose tears down the app, atlas and graphics
 * resources in that order.
 */
package arc.backend.minecraft;

import arc.Core;
import arc.Events;
import arc.Settings;
import arc.files.Fi;
import arc.func.Cons;
import arc.graphics.Camera;
import arc.graphics.Color;
import arc.mock.MockAudio;
import arc.scene.Element;
import arc.scene.Group;
import arc.scene.Scene;
import arc.scene.event.Touchable;
import arc.scene.ui.TextField;
import arc.scene.ui.layout.Scl;
import arc.scene.ui.layout.Table;
import arc.struct.Seq;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.runtime.ArcClientRuntime;
import com.github.renvevik.arc.runtime.GameFiles;
import com.github.renvevik.arc.ui.ArcStyles;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.joml.Matrix3x2fStack;

public final class ArcRuntime {
    private static Minecraft mc;
    private static MinecraftApplication app;
    private static MinecraftGraphics graphics;
    private static MinecraftInput input;
    private static MinecraftBatch batch;
    private static ArcSceneHost sceneHost;
    /**
     * Set only at the end of a successful init and cleared by dispose; together with disposed it
     * gates endTick, resize, guiScaleChanged, fileDropped and fontsChanged.
     */
    private static boolean initialized;
    private static boolean disposed;
    /**
     * Kept across dispose and re-init so the scaleChanged listener is registered once, not once
     * per init.
     */
    private static boolean scaleListenerInstalled;
    /**
     * Scl value at the last layout pass; fontsChanged divides the new value by it to get a
     * relative rescale factor.
     */
    private static float layoutScale = 1f;

    private ArcRuntime() {
    }

    /**
     * Repeated calls after success return at once; a call when canInitialize reports the client or
     * window missing throws before any global is touched.
     */
    public static void init(Minecraft client) {
        if (initialized) {
            return;
        }
        if (canInitialize(client)) {
            throw new IllegalStateException("ArcRuntime requires a created Minecraft window");
        }
        mc = client;
        app = new MinecraftApplication(client);
        graphics = new MinecraftGraphics(client);
        input = new MinecraftInput();
        batch = new MinecraftBatch(graphics.textureStore());
        Core.app = app;
        Core.graphics = graphics;
        Core.input = input;
        Core.files = new GameFiles(client.gameDirectory);
        Core.settings = new Settings();
        // Settings need Core.files in place first, since their data directory is resolved through
        // it before load reads it.
        Core.settings.setDataDirectory(Core.files.local("config/arclib"));
        Core.settings.load();
        Core.audio = new MockAudio();
        Core.camera = new Camera();
        Core.batch = batch;
        Core.gl = graphics.getGL20();
        Core.gl20 = graphics.getGL20();
        Core.gl30 = null;
        ArcStyles.initializeThemeColor();
        Core.atlas = new MinecraftAtlas();
        // Arc's scale product is half the GUI scale, clamped so it is never below 0.5: GUI scale 4
        // gives 2, GUI scale 0 gives 0.5.
        Scl.setProduct(Math.max(1f, client.getWindow().getGuiScale()) / 2f);
        Scene scene = new Scene();
        setActiveScene(scene);
        ArcStyles.install(scene, MinecraftFont.create());
        // Recorded after styles are installed so later font or scale changes are measured against
        // the scale the current layout was built with.
        layoutScale = Scl.scl();
        sceneHost = new ArcSceneHost(scene);
        ArcClientRuntime.attach(scene);
        initialized = true;
        disposed = false;
        if (!scaleListenerInstalled) {
            Events.run(Trigger.scaleChanged, () -> {
                MinecraftFontData.rescaleFonts();
                ArcStyles.rescale();
                fontsChanged();
            });
            scaleListenerInstalled = true;
        }
        app.initialize();
        resize();
    }

    public static boolean initialized() {
        return initialized;
    }

    // True when the client or its window is missing, i.e. init would fail.
    public static boolean canInitialize(Minecraft client) {
        return client == null || client.getWindow().handle() == 0;
    }

    public static Minecraft minecraft() {
        return mc == null ? Minecraft.getInstance() : mc;
    }

    public static MinecraftGraphics graphics() {
        return graphics;
    }

    public static MinecraftInput input() {
        return input;
    }

    public static ArcSceneHost sceneHost() {
        return sceneHost;
    }

    public static Scene scene() {
        return ArcClientRuntime.scene();
    }

    /**
     * Returns the runtime's existing scene rather than a new one, after making it the active
     * scene.
     */
    public static Scene createScene() {
        Scene scene = scene();
        setActiveScene(scene);
        return scene;
    }

    /**
     * The container passes touches only to its children, so its empty area does not swallow input
     * meant for elements behind it.
     */
    public static Table createContainer() {
        Scene scene = createScene();
        Table container = new Table();
        container.touchable = Touchable.childrenOnly;
        scene.root.addChild(container);
        return container;
    }

    /**
     * Moves every root child of a different source scene into the new container, taking the first
     * child each pass until the source root is empty; a null source or the runtime scene itself
     * adds nothing.
     */
    public static Table createContainer(Scene source) {
        Table container = createContainer();
        if (source != null && source != scene()) {
            while (source.root.getChildren().size > 0) {
                Element child = source.root.getChildren().first();
                child.remove();
                container.addChild(child);
            }
        }
        return container;
    }

    /**
     * Elements the builder appends to the root are moved into the container in order: each pass
     * takes the element at the old root size, and the loop ends once the root is back to that
     * size.
     */
    public static void buildInContainer(Table container, Cons<Scene> builder) {
        Scene scene = createScene();
        int firstAdded = scene.root.getChildren().size;
        builder.get(scene);
        while (scene.root.getChildren().size > firstAdded) {
            container.addChild(scene.root.getChildren().get(firstAdded));
        }
    }

    public static void setActiveScene(Scene scene) {
        ArcClientRuntime.setActiveScene(scene);
    }

    public static void renderFrame(Scene scene, GuiGraphicsExtractor guiGraphics, int width, int height, float deltaSeconds) {
        renderScene(scene, guiGraphics, 0, 0, width, height, deltaSeconds, true);
    }

    /**
     * Zero or negative sizes and null arguments skip the whole frame, so begin and end calls on
     * graphics and batch stay paired.
     */
    private static void renderScene(Scene scene, GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, float deltaSeconds, boolean applicationFrame) {
        if (scene == null || guiGraphics == null || width <= 0 || height <= 0) {
            return;
        }
        setActiveScene(scene);
        FrameScale scale = frameScale();
        // Arc works in window pixels: a 320 by 180 GUI area at GUI scale 3 becomes 960 by 540.
        int arcWidth = toArcSize(width, scale.x);
        int arcHeight = toArcSize(height, scale.y);
        graphics.beginFrame(arcWidth, arcHeight, deltaSeconds, guiGraphics);
        batch.begin(guiGraphics);
        scene.resize(arcWidth, arcHeight);
        // Only full application frames resize from the window and run the app's update and draw
        // hooks; the scene is still acted and drawn either way.
        if (applicationFrame) {
            resize();
            app.defaultUpdate();
        }
        scene.act(Core.graphics.getDeltaTime());
        Matrix3x2fStack pose = guiGraphics.pose();
        pose.pushMatrix();
        // Flip Y and scale down so Arc's bottom-up pixel coordinates map onto the GUI area.
        pose.translate(x, y + height);
        pose.scale(1f / scale.x, -1f / scale.y);
        if (applicationFrame) {
            app.update();
            app.fireDraw();
        }
        scene.draw();
        pose.popMatrix();
        batch.end();
        graphics.endFrame();
        // While an Arc element holds keyboard focus, the mouse is released from the game after
        // each frame so typing is not taken as game input.
        releaseMouseIfFocused(scene, minecraft().mouseHandler);
    }

    /**
     * Mouse positions arrive in GUI units and are scaled by the same factor as the frame; the
     * scaled height is also handed to input with them.
     */
    public static boolean mouseMoved(Scene scene, double mouseX, double mouseY, int width, int height) {
        FrameScale scale = frameScale();
        int arcHeight = toArcSize(height, scale.y);
        return withScene(scene, toArcSize(width, scale.x), arcHeight, () -> input.mouseMoved(scene, mouseX * scale.x, mouseY * scale.y, arcHeight));
    }

    public static boolean mouseButton(Scene scene, double mouseX, double mouseY, int width, int height, MouseButtonInfo click, int action) {
        FrameScale scale = frameScale();
        int arcHeight = toArcSize(height, scale.y);
        return withScene(scene, toArcSize(width, scale.x), arcHeight, () -> input.mouseButton(scene, mouseX * scale.x, mouseY * scale.y, arcHeight, click, action));
    }

    public static boolean mouseDragged(Scene scene, double mouseX, double mouseY, int width, int height) {
        FrameScale scale = frameScale();
        int arcHeight = toArcSize(height, scale.y);
        return withScene(scene, toArcSize(width, scale.x), arcHeight, () -> input.mouseDragged(scene, mouseX * scale.x, mouseY * scale.y, arcHeight));
    }

    public static boolean scrolled(Scene scene, double mouseX, double mouseY, int width, int height, double horizontalAmount, double verticalAmount) {
        FrameScale scale = frameScale();
        int arcHeight = toArcSize(height, scale.y);
        return withScene(scene, toArcSize(width, scale.x), arcHeight, () -> input.scrolled(scene, mouseX * scale.x, mouseY * scale.y, arcHeight, horizontalAmount, verticalAmount));
    }

    public static boolean keyPressed(Scene scene, KeyEvent event, int width, int height) {
        FrameScale scale = frameScale();
        return withScene(scene, toArcSize(width, scale.x), toArcSize(height, scale.y), () -> input.keyPressed(scene, event));
    }

    public static boolean keyReleased(Scene scene, KeyEvent event, int width, int height) {
        FrameScale scale = frameScale();
        return withScene(scene, toArcSize(width, scale.x), toArcSize(height, scale.y), () -> input.keyReleased(scene, event));
    }

    public static boolean charTyped(Scene scene, CharacterEvent event, int width, int height) {
        FrameScale scale = frameScale();
        return withScene(scene, toArcSize(width, scale.x), toArcSize(height, scale.y), () -> input.charTyped(scene, event));
    }

    /**
     * postUpdate sits in finally so input's per-tick state is still advanced when an update
     * listener throws.
     */
    public static void endTick() {
        if (!initialized || disposed) return;
        if (mc.isGameLoadFinished()) {
            app.markReady();
        }
        try {
            app.fireUpdate();
        } finally {
            if (input != null) {
                input.postUpdate();
            }
        }
    }

    public static void resize() {
        if (!initialized || disposed) return;
        app.resize(mc.getWindow().getWidth(), mc.getWindow().getHeight());
    }

    /**
     * Recomputes the scale product, then fires scaleChanged, whose listener from init rescales
     * fonts and styles and relayouts the scene before the app gets its resize.
     */
    public static void guiScaleChanged() {
        if (!initialized || disposed) return;
        Scl.setProduct(Math.max(1f, mc.getWindow().getGuiScale()) / 2f);
        Events.fire(Trigger.scaleChanged);
        resize();
    }

    public static void requestExit() {
        if (app != null) {
            app.requestExit();
        }
    }

    public static void fileDropped(List<Path> paths) {
        // An empty drop list is ignored, so the app never sees an empty file set.
        if (!initialized || disposed || paths.isEmpty()) return;
        Seq<Fi> files = new Seq<>(paths.size());
        for (Path path : paths) {
            files.add(new Fi(path.toFile()));
        }
        app.fileDropped(files);
    }

    /**
     * Each teardown step sits in its own finally, so a throwing app or atlas dispose still lets
     * the later steps run; initialized is cleared and the scene detached in every case.
     */
    public static void dispose() {
        if (disposed) return;
        disposed = true;
        try {
            if (app != null) {
                app.dispose();
            }
        } finally {
            try {
                try {
                    if (Core.atlas != null) {
                        Core.atlas.dispose();
                    }
                } finally {
                    if (graphics != null) {
                        graphics.disposeResources();
                    }
                }
            } finally {
                initialized = false;
                ArcClientRuntime.detach();
            }
        }
    }

    /**
     * With no client the width is estimated at 6 per character, so "hello" gives 30.
     */
    public static float textAdvance(String text) {
        Minecraft client = minecraft();
        return client == null ? text.length() * 6f : client.font.getSplitter().stringWidth(text);
    }

    /**
     * Cached font data is invalidated even before init; the layout pass only runs when initialized
     * and not disposed.
     */
    public static void fontsChanged() {
        MinecraftFontData.invalidateFonts();
        if (!initialized || disposed) return;

        Scene scene = scene();
        float nextLayoutScale = Scl.scl();
        // With a previous scale of 1.5 and a new one of 2, tables are rescaled by about 1.333.
        float layoutScaleFactor = nextLayoutScale / layoutScale;
        layoutScale = nextLayoutScale;
        if (scene != null) {
            refreshFontLayouts(scene.root, layoutScaleFactor);
        }
        Events.fire(Trigger.fontsChanged);
    }

    /**
     * Walks the whole element tree depth first: tables are rescaled by the factor, every element
     * is invalidated, and text fields refresh their cached font metrics.
     */
    private static void refreshFontLayouts(Element element, float layoutScaleFactor) {
        if (element instanceof Table table) {
            table.rescale(layoutScaleFactor);
        }
        element.invalidate();
        if (element instanceof TextField textField) {
            textField.refreshFontMetrics();
        }
        if (element instanceof Group group) {
            for (Element child : group.getChildren()) {
                refreshFontLayouts(child, layoutScaleFactor);
            }
        }
    }

    public static void drawText(String text, float x, float y, Color color, float scaleX, float scaleY) {
        batch.drawText(text, x, y, color, scaleX, scaleY);
    }

    static void releaseMouseIfFocused(Scene scene, MouseHandler mouseHandler) {
        if (scene.getKeyboardFocus() != null) {
            releaseMouse(mouseHandler);
        }
    }

    /**
     * Held key mappings are released together with the mouse so no movement or action key stays
     * pressed once the game loses the mouse.
     */
    static void releaseMouse(MouseHandler mouseHandler) {
        if (mouseHandler.isMouseGrabbed()) {
            KeyMapping.releaseAll();
            mouseHandler.releaseMouse();
        }
    }

    /**
     * The handler runs while graphics reports the given Arc size; a one-element array carries its
     * result out of the lambda. A null scene returns false without running it.
     */
    private static boolean withScene(Scene scene, int width, int height, Bool handler) {
        if (scene == null) return false;
        setActiveScene(scene);
        boolean[] result = new boolean[1];
        graphics.withSize(width, height, () -> result[0] = handler.get());
        releaseMouseIfFocused(scene, minecraft().mouseHandler);
        return result[0];
    }

    /**
     * Without a client both axes use 1, so GUI units and Arc pixels match; otherwise both use the
     * clamped GUI scale.
     */
    private static FrameScale frameScale() {
        Minecraft client = minecraft();
        if (client == null) {
            return new FrameScale(1f, 1f);
        }
        // One GUI unit spans guiScale window pixels (at least 1).
        float scale = Math.max(1f, client.getWindow().getGuiScale());
        return new FrameScale(scale, scale);
    }

    /**
     * Results are rounded and clamped to at least 1, so a 0 size or a very small scale never
     * yields a zero-sized Arc frame.
     */
    private static int toArcSize(int guiSize, float scale) {
        return Math.max(1, Math.round(guiSize * scale));
    }

    private record FrameScale(float x, float y) {
    }

    /**
     * Lets input handlers return whether they consumed the event through withScene.
     */
    private interface Bool {
        boolean get();
    }
}

// The host's part, played for the example: it builds the stand-in Minecraft (stubs/), starts ArcLib
// through a loader's entry point and runs what Minecraft, the loader and the mixins would run.
//   client fabric|neoforge: client start, one frame of an ArcScreen, a click and typing, stop, close
//   server fabric|neoforge: dedicated server start, ticks with a script, exit, stop

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.backend.minecraft.ArcRuntime;
import arc.backend.minecraft.ArcScreen;
import arc.backend.minecraft.GuiGraphicsExtractorAccess;
import arc.graphics.g2d.TextureAtlas;
import arc.math.geom.Vec2;
import arc.scene.Element;
import arc.scene.ui.Label;
import arc.scene.ui.TextButton;
import arc.scene.ui.TextField;
import arc.scene.ui.layout.Table;

import com.github.renvevik.arc.ArcLib;
import com.github.renvevik.arc.ArcLibClient;
import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.fabric.ArcLibFabric;
import com.github.renvevik.arc.fabric.ArcLibFabricClient;
import com.github.renvevik.arc.neoforge.ArcLibNeoForge;
import com.github.renvevik.arc.neoforge.ArcLibNeoForgeClient;
import com.github.renvevik.arc.runtime.HeadlessApplication;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

/**
 * Drives ArcLib through a whole client or server lifetime from the command line. The first
 * argument picks server, or else client; the second picks neoforge, or else fabric. Either path
 * starts ArcLib through the matching loader entry point and then calls ArcRuntime or
 * HeadlessApplication in the order the game would. The client path builds a small scene, extracts
 * one frame, feeds it a click and typing, and then exits and disposes. The server path registers a
 * listener and a script, ticks, exits and disposes. Both paths write a setting before shutdown,
 * and main then prints the settings file saved under config/arclib in a temporary game directory.
 */
public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        // Only an exact second argument of neoforge selects NeoForge; a missing or different value
        // falls back to Fabric.
        boolean neoforge = args.length > 1 && args[1].equals("neoforge");
        Path gameDir = Files.createTempDirectory("arclib-example");
        for (Trigger trigger : Trigger.values()) {
            // Every trigger except update and draw gets a printing listener, because those two
            // fire on every tick or frame and would flood the output.
            if (trigger != Trigger.update && trigger != Trigger.draw) Events.run(trigger, () -> System.out.println("trigger " + trigger));
        }
        // Any first argument other than server, including no argument at all, runs the client.
        if (args.length > 0 && args[0].equals("server")) server(gameDir, neoforge);
        else client(gameDir, neoforge);
        // Files.readString throws if the chosen path never saved the settings file, so this line
        // also checks that shutdown wrote it.
        System.out.println("saved settings:\n" + Files.readString(gameDir.resolve("config/arclib/settings.properties")));
    }

    static void client(Path gameDir, boolean neoforge) {
        // The Minecraft instance is created before any ArcLib entry point runs; the window is
        // 854x480 at GUI scale 2, which makes the GUI 427x240 units.
        Minecraft mc = new Minecraft(gameDir.toFile(), new Window(1, 854, 480, 2));
        if (neoforge) {
            // On NeoForge the client entry point registers on a fresh mod bus, and posting
            // FMLClientSetupEvent and then running its enqueued work plays out the loader's client
            // setup.
            IEventBus modBus = BusBuilder.builder().build();
            new ArcLibNeoForgeClient(modBus);
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            modBus.post(setup);
            setup.runEnqueuedWork();
        } else {
            new ArcLibFabricClient().onInitializeClient();
        }
        ArcLibClient.afterWindowCreated(); // MinecraftMixin <init>
        // These calls follow the game's start order: first the window exists, then loading
        // finishes, then the first tick ends.
        mc.setGameLoadFinished(true);
        ArcRuntime.endTick(); // MinecraftMixin.tick
        System.out.println("backend: " + Core.app.getClass().getSimpleName() + ", " + Core.graphics.getClass().getSimpleName() + ", "
                + Core.input.getClass().getSimpleName() + ", " + Core.batch.getClass().getSimpleName() + ", " + Core.gl.getClass().getSimpleName()
                + ", " + Core.atlas.getClass().getSimpleName() + "; window " + Core.graphics.getWidth() + "x" + Core.graphics.getHeight());
        // For each named atlas region, prints the texture handle and page size behind it and the
        // region's position and size on that page.
        for (String name : new String[]{"white", "error", "circle"}) {
            TextureAtlas.AtlasRegion region = Core.atlas.find(name);
            System.out.println("atlas region " + name + ": texture " + region.texture.getTextureObjectHandle() + " ("
                    + region.texture.width + "x" + region.texture.height + "), at " + region.getX() + "," + region.getY() + " " + region.width + "x" + region.height);
        }

        // The table has one column with a label, a button and a text field, each on its own row
        // with padding 4.
        Table table = new Table();
        TextButton button = new TextButton("Click me");
        TextField field = new TextField("");
        button.clicked(() -> System.out.println("button clicked"));
        table.add(new Label("Hello from Arc")).pad(4);
        table.row();
        table.add(button).pad(4);
        table.row();
        table.add(field).pad(4);
        ArcScreen screen = new ArcScreen(table);
        // added() attaches the table to the runtime's scene, so the scene root should report one
        // child and the table three widgets.
        screen.added();
        System.out.println("scene: " + ArcRuntime.scene().root.getChildren().size + " child, " + table.getChildren().size + " widgets");
        // Extracts one frame and prints every render-state entry that the scene produced.
        for (Object entry : frame(mc).entries()) System.out.println("  " + describe(entry));

        click(mc, button);
        // The field is clicked after the button so that it takes the characters typed below.
        click(mc, field);
        "Hi!".codePoints().forEach(c -> ArcRuntime.sceneHost().charTyped(new CharacterEvent(c, 0))); // KeyboardHandlerMixin
        // Backspace removes the last typed character, so the field should read Hi.
        ArcRuntime.sceneHost().keyPressed(GLFW.GLFW_PRESS, new KeyEvent(GLFW.GLFW_KEY_BACKSPACE, 0, 0));
        System.out.println("text field: \"" + field.getText() + "\"");
        screen.removed();

        // The setting is written before shutdown so that the settings file printed by main has
        // content.
        Core.settings.put("exampleRuns", 1);
        Core.app.exit(); // queues Minecraft's stop on its own thread
        ArcRuntime.requestExit(); // MinecraftMixin.stop, as the queued stop runs
        // Running Minecraft's queued tasks carries out the stop that exit() queued, so the next
        // line prints false.
        mc.runTasks();
        System.out.println("minecraft running: " + mc.isRunning());
        ArcRuntime.dispose(); // MinecraftMixin.close
    }

    /** What GameRendererMixin does once a frame, with an extractor that exposes its render state as the mixin does. */
    static GuiRenderState frame(Minecraft mc) {
        GuiRenderState state = new GuiRenderState();
        GuiGraphicsExtractor graphics = new Extractor(mc, state);
        // nextStratum opens a layer before Arc draws, which is why every extracted frame begins
        // with a Stratum entry.
        graphics.nextStratum();
        ArcRuntime.sceneHost().draw(graphics, () -> 1f);
        return state;
    }

    /**
     * Text and Fill entries show their text or colour, blits show their bounds and colour, other
     * GUI elements show their class and bounds, and anything else falls back to toString.
     */
    static String describe(Object entry) {
        return switch (entry) {
            case GuiRenderState.Text text -> "text \"" + text.text() + "\" at " + text.x() + "," + text.y() + ", scale " + text.scaleX();
            case GuiRenderState.Fill fill -> "fill " + rect(fill.bounds()) + " #" + Integer.toHexString(fill.color());
            case BlitRenderState blit -> "blit " + rect(blit.bounds()) + " #" + Integer.toHexString(blit.color());
            case GuiElementRenderState element -> element.getClass().getSimpleName() + " " + rect(element.bounds());
            default -> entry.toString();
        };
    }

    static String rect(ScreenRectangle r) {
        return "at " + r.left() + "," + r.top() + " size " + r.width() + "x" + r.height();
    }

    /** Moves the cursor onto the element's centre and clicks, as MouseHandlerMixin hands the events on. */
    static void click(Minecraft mc, Element element) {
        // Takes the element's centre in stage coordinates, where y grows upward.
        Vec2 centre = element.localToStageCoordinates(new Vec2(element.width / 2, element.height / 2));
        Window window = mc.getWindow();
        // Flips y so it counts from the top of the window: with height 480, a centre at Arc y 255
        // becomes window y 480 - 1 - 255 = 224.
        double x = centre.x, y = window.getHeight() - 1 - centre.y;
        // The scene host receives the GUI-scaled position, while Minecraft's own mouse handler is
        // moved to the raw window position.
        ArcRuntime.sceneHost().mouseMoved(MouseHandler.getScaledXPos(window, x), MouseHandler.getScaledYPos(window, y));
        mc.mouseHandler.onMove(window.handle(), x, y);
        // A press followed by a release at the same spot makes one click.
        ArcRuntime.sceneHost().mouseButton(new MouseButtonInfo(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0), GLFW.GLFW_PRESS);
        ArcRuntime.sceneHost().mouseButton(new MouseButtonInfo(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0), GLFW.GLFW_RELEASE);
    }

    static void server(Path gameDir, boolean neoforge) {
        if (neoforge) {
            // The game directory is set on the loader before ArcLib is constructed, so the
            // config/arclib settings land in the temporary directory.
            FMLPaths.GAMEDIR.set(gameDir);
            new ArcLibNeoForge();
        } else {
            FabricLoader.getInstance().setGameDir(gameDir);
            new ArcLibFabric().onInitializeServer();
        }
        System.out.println("backend: " + Core.app.getClass().getSimpleName() + ", " + Core.graphics.getClass().getSimpleName());
        MinecraftServer server = new MinecraftServer(true);
        // The cast relies on the server entry points having installed a HeadlessApplication as
        // Core.app.
        HeadlessApplication app = (HeadlessApplication) Core.app;
        app.addListener(new ApplicationListener() {
            @Override
            public void init() {
                System.out.println("listener init");
            }

            @Override
            public void update() {
                System.out.println("listener update");
            }
        });
        // The script adds its own Trigger.update listener, so each tick also prints the current
        // frame id.
        ArcLib.scripts().evaluate("Events.run(Trigger.update, function() { print('script update, frame ' + Core.graphics.getFrameId()) })", "example.js");
        app.post(() -> System.out.println("posted task ran"));
        // The halt callback is handed to the application at start; the exit() call and the third
        // tick below then show whether the server still runs.
        if (server.isDedicatedServer()) app.start(() -> server.halt(false)); // MinecraftServerMixin.runServer
        // Each of the two ticks runs the update listeners, including the script's.
        for (int tick = 1; tick <= 2; tick++) {
            System.out.println("tick " + tick);
            app.tick(); // MinecraftServerMixin.tickServer
        }
        Core.app.exit();
        System.out.println("tick 3, after exit()");
        app.tick();
        System.out.println("server running: " + server.isRunning());
        // Written before dispose so that the settings file printed by main is not empty.
        Core.settings.put("exampleRuns", 1);
        app.dispose(); // MinecraftServerMixin.stopServer
    }

    /**
     * Keeps its own reference to the state it passes to the superclass, so that arclib$renderState
     * can hand that state to Arc.
     */
    static final class Extractor extends GuiGraphicsExtractor implements GuiGraphicsExtractorAccess {
        private final GuiRenderState state;

        Extractor(Minecraft mc, GuiRenderState state) {
            super(mc, state, 0, 0);
            this.state = state;
        }

        @Override
        public GuiRenderState arclib$renderState() {
            return state;
        }
    }
}

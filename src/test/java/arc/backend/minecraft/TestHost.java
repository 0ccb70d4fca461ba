package arc.backend.minecraft;

import com.github.renvevik.arc.ArcLibClient;
import com.github.renvevik.arc.fabric.ArcLibFabricClient;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;

/**
 * The host's part for tests: the stand-in Minecraft with an 854x480 window at GUI scale 2, the
 * client started as Fabric and MinecraftMixin start it, and frames drawn as GameRendererMixin does.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Minecraft start(Path gameDir) {
        // 854x480 at GUI scale 2, matching the sizes the tests assert.
        Minecraft mc = new Minecraft(gameDir.toFile(), new Window(1, 854, 480, 2));
        // The entry point alone starts nothing. The window hook starts the runtime, and load
        // finished lets ready fire on the first tick.
        new ArcLibFabricClient().onInitializeClient();
        ArcLibClient.afterWindowCreated();
        mc.setGameLoadFinished(true);
        return mc;
    }

    /**
     * Returns the state so tests can inspect the drawn entries.
     */
    public static GuiRenderState frame(Minecraft mc) {
        GuiRenderState state = new GuiRenderState();
        Extractor graphics = new Extractor(mc, state);
        graphics.nextStratum();
        // Draws the scene at partial tick 1.
        ArcRuntime.sceneHost().draw(graphics, () -> 1f);
        return state;
    }

    /** An extractor exposing its render state, as GuiGraphicsExtractorMixin makes the game's do. */
    public static final class Extractor extends GuiGraphicsExtractor implements GuiGraphicsExtractorAccess {
        private final GuiRenderState state;

        public Extractor(Minecraft mc, GuiRenderState state) {
            super(mc, state, 0, 0);
            this.state = state;
        }

        @Override
        public GuiRenderState arclib$renderState() {
            return state;
        }
    }
}

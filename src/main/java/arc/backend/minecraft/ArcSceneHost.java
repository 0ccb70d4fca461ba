/*
 * Connects Minecraft GUI callbacks to an Arc scene: drawing and every mouse, scroll, key and
 * character event are forwarded to ArcRuntime together with the scene and the GUI-scaled window
 * size. The scene is looked up on each call, so a scene held by ArcRuntime replaces the one given
 * to the constructor without rebuilding the host.
 */
package arc.backend.minecraft;

import arc.scene.Scene;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;

public class ArcSceneHost {
    private final Scene initialScene;

    public ArcSceneHost(Scene scene) {
        initialScene = scene;
    }

    public Scene scene() {
        Scene scene = ArcRuntime.scene();
        // The constructor's scene is used only while ArcRuntime.scene() returns null.
        return scene == null ? initialScene : scene;
    }

    /**
     * A null tick counter gives a delta of 0; otherwise, for example, 3 realtime ticks become 0.15
     * seconds.
     */
    public void draw(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        // Ticks to seconds (20 ticks per second).
        float delta = tickCounter == null ? 0F : tickCounter.getRealtimeDeltaTicks() / 20f;
        ArcRuntime.renderFrame(scene(), graphics, graphics.guiWidth(), graphics.guiHeight(), delta);
    }

    public boolean mouseMoved(double x, double y) {
        // While ArcRuntime's input reports a touch, a move is routed as a drag, so widgets see
        // dragging rather than hovering.
        return ArcRuntime.input().isTouched()
                ? ArcRuntime.mouseDragged(scene(), x, y, width(), height())
                : ArcRuntime.mouseMoved(scene(), x, y, width(), height());
    }

    public boolean mouseButton(MouseButtonInfo info, int action) {
        Minecraft mc = ArcRuntime.minecraft();
        // The button info carries no coordinates, so the position is read from the mouse handler
        // in GUI-scaled units, the same space as width() and height().
        double x = mc.mouseHandler.getScaledXPos(mc.getWindow());
        double y = mc.mouseHandler.getScaledYPos(mc.getWindow());
        return ArcRuntime.mouseButton(scene(), x, y, width(), height(), info, action);
    }

    public boolean scrolled(double horizontal, double vertical) {
        Minecraft mc = ArcRuntime.minecraft();
        double x = mc.mouseHandler.getScaledXPos(mc.getWindow());
        double y = mc.mouseHandler.getScaledYPos(mc.getWindow());
        return ArcRuntime.scrolled(scene(), x, y, width(), height(), horizontal, vertical);
    }

    public boolean keyPressed(int action, KeyEvent event) {
        return switch (action) {
            // Repeat is treated like press, so a held key sends repeated key-down events; any
            // other action value is reported as unhandled.
            case GLFW.GLFW_PRESS, GLFW.GLFW_REPEAT -> ArcRuntime.keyPressed(scene(), event, width(), height());
            case GLFW.GLFW_RELEASE -> ArcRuntime.keyReleased(scene(), event, width(), height());
            default -> false;
        };
    }

    public boolean charTyped(CharacterEvent event) {
        return ArcRuntime.charTyped(scene(), event, width(), height());
    }

    private int width() {
        return ArcRuntime.minecraft().getWindow().getGuiScaledWidth();
    }

    private int height() {
        return ArcRuntime.minecraft().getWindow().getGuiScaledHeight();
    }
}

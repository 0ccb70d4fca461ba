/*
 * Shows an Arc Table as the full-size root of the shared ArcRuntime scene inside a Minecraft
 * screen. Adding the screen initialises the runtime and puts the root into the scene, and removing
 * the screen takes the root out again. Its own render and input overrides are empty or return
 * false, so this class draws only the blurred background and reports every input hook as
 * unhandled.
 */
package arc.backend.minecraft;

import arc.scene.Scene;
import arc.scene.ui.layout.Table;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.PreeditEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;

public class ArcScreen extends Screen {
    private final Table root;

    public ArcScreen(Table root) {
        super(Component.empty());
        this.root = root;
        // Fill-parent makes the table size itself to the scene, which is what lets it cover the
        // whole screen.
        root.setFillParent(true);
    }

    public Scene scene() {
        return ArcRuntime.scene();
    }

    public Table root() {
        return root;
    }

    @Override
    public void added() {
        super.added();
        // The runtime must be initialised before scene() is called, because scene() reads from the
        // runtime and the root is added straight after.
        ArcRuntime.init(Minecraft.getInstance());
        scene().add(root);
    }

    @Override
    public void removed() {
        // Detaching the root keeps the table out of the scene once the screen is gone, so a later
        // added() can put it back without a duplicate.
        root.remove();
        super.removed();
    }

    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
    }

    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        // Only the blur is drawn here; the empty extractRenderState above draws no widgets of its
        // own.
        extractBlurredBackground(graphics);
    }

    public boolean mouseClicked(@NonNull MouseButtonEvent event, boolean doubleClick) {
        return false;
    }

    public boolean mouseReleased(@NonNull MouseButtonEvent event) {
        return false;
    }

    public boolean mouseDragged(@NonNull MouseButtonEvent event, double deltaX, double deltaY) {
        return false;
    }

    public void mouseMoved(double mouseX, double mouseY) {
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    public boolean keyPressed(@NonNull KeyEvent event) {
        return false;
    }

    public boolean keyReleased(@NonNull KeyEvent event) {
        return false;
    }

    public boolean charTyped(@NonNull CharacterEvent event) {
        return false;
    }

    public boolean preeditUpdated(PreeditEvent event) {
        return false;
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    public boolean isPauseScreen() {
        return false;
    }
}

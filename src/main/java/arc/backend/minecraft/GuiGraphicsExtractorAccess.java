/*
 * Gives MinecraftBatch the extractor's GuiRenderState, so it can add custom elements.
 */
package arc.backend.minecraft;

import net.minecraft.client.renderer.state.gui.GuiRenderState;

public interface GuiGraphicsExtractorAccess {
    GuiRenderState arclib$renderState();
}

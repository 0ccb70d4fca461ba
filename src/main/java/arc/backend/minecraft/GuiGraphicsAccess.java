/*
 * Interface that gives outside code the render state of GUI graphics.
 */
package arc.backend.minecraft;

import net.minecraft.client.gui.render.state.GuiRenderState;

public interface GuiGraphicsAccess {
    GuiRenderState arclib$renderState();
}

// Stand-in for Minecraft's GameRenderState (stubs/, not shipped): holds the frame's GUI render state.
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.gui.GuiRenderState;

public class GameRenderState {
    public final GuiRenderState guiRenderState = new GuiRenderState();
}

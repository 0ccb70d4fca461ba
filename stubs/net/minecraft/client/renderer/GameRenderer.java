// Stand-in for Minecraft's GameRenderer (stubs/, not shipped): only the fields GameRendererMixin shadows.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.GameRenderState;

public class GameRenderer {
    private Minecraft minecraft;
    private GameRenderState gameRenderState;
}

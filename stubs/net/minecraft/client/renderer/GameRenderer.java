// Stand-in for Minecraft's GameRenderer (stubs/, not shipped): only the fields GameRendererMixin shadows.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.GameRenderState;

public class GameRenderer {
    private final Minecraft minecraft;
    private final GameRenderState gameRenderState = new GameRenderState();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GameRenderState getGameRenderState() {
        return gameRenderState;
    }
}

/*
 * Draws the Arc scene at the end of each GameRenderer extract pass. It builds a GUI extractor over
 * the shared game render state, using the current scaled mouse position, then hands it to the
 * scene host. No drawing happens until the runtime is initialized and the game has finished
 * loading.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.GameRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class GameRendererMixin {
    @Shadow @Final private Minecraft minecraft;
    @Shadow @Final private GameRenderState gameRenderState;

    @Inject(method = "extract", at = @At("TAIL"))
    private void arclib$renderArcScene(DeltaTracker deltaTracker, boolean advanceGameTime, CallbackInfo ci) {
        // Skips the frame while loading or before init, so sceneHost is never reached in those
        // states.
        if (!ArcRuntime.initialized() || !minecraft.isGameLoadFinished()) return;
        // A new extractor is built each frame over the same guiRenderState the game uses, so scene
        // draws land in that shared state.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft, gameRenderState.guiRenderState, mouseX(), mouseY());
        // Moves to the next stratum before drawing, so the scene output is not placed in the
        // stratum already filled this frame.
        graphics.nextStratum();
        ArcRuntime.sceneHost().draw(graphics, deltaTracker);
    }

    @Unique
    private int mouseX() {
        // The int cast truncates the scaled position, so 12.7 becomes 12.
        return (int) minecraft.mouseHandler.getScaledXPos(minecraft.getWindow());
    }

    @Unique
    private int mouseY() {
        return (int) minecraft.mouseHandler.getScaledYPos(minecraft.getWindow());
    }
}

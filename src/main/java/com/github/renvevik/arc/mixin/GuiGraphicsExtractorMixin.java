/*
 * Lets ArcRuntime's graphics ask for a cursor on each GUI extractor before the extractor applies
 * its cursor. The mixin also exposes the extractor's private render state through the
 * GuiGraphicsExtractorAccess interface.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;
import arc.backend.minecraft.GuiGraphicsExtractorAccess;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphicsExtractor.class)
public class GuiGraphicsExtractorMixin implements GuiGraphicsExtractorAccess {
    @Shadow
    @Final
    private GuiRenderState guiRenderState;

    /**
     * Runs at HEAD, so the cursor request happens before applyCursor's own body, and only once the
     * runtime is initialized.
     */
    @Inject(method = "applyCursor", at = @At("HEAD"))
    private void arclib$requestCursor(Window window, CallbackInfo ci) {
        if (ArcRuntime.initialized()) {
            // The cast through Object is needed because the mixin class is not a
            // GuiGraphicsExtractor at compile time.
            ArcRuntime.graphics().requestCursor((GuiGraphicsExtractor) (Object) this);
        }
    }

    /**
     * Returns the shadowed private field, so callers can reach the render state through the
     * interface.
     */
    @Override
    public GuiRenderState arclib$renderState() {
        return guiRenderState;
    }
}

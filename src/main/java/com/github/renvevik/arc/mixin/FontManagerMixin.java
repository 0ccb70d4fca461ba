/*
 * Tells ArcRuntime when fonts change. This happens after a full font reload finishes and after
 * font options are updated.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.font.FontManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FontManager.class)
public class FontManagerMixin {
    @Inject(method = "reload", at = @At("RETURN"), cancellable = true)
    private void arclib$afterFontReload(CallbackInfoReturnable<CompletableFuture<Void>> ci) {
        // Replaces the reload future with one that runs fontsChanged only after the original
        // finishes, scheduled on the Minecraft client executor rather than the thread that
        // completed the reload.
        ci.setReturnValue(ci.getReturnValue().thenRunAsync(ArcRuntime::fontsChanged, Minecraft.getInstance()));
    }

    /**
     * Runs at the end of updateOptions, synchronously and on the calling thread.
     */
    @Inject(method = "updateOptions", at = @At("TAIL"))
    private void arclib$refreshFontMetrics(CallbackInfo ci) {
        ArcRuntime.fontsChanged();
    }
}

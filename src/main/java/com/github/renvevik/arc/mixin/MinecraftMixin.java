/*
 * Ties ArcRuntime to the Minecraft client lifecycle. The client is marked ready once the
 * constructor finishes, the runtime is ticked at the end of each client tick, told of GUI resizes,
 * asked to exit when stop begins, and disposed at the start of close.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import com.github.renvevik.arc.ArcLibClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftMixin {
    /**
     * Fires at the constructor's TAIL, after the window exists, which is the point ArcLibClient
     * waits for.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void arclib$initAfterWindow(CallbackInfo ci) {
        ArcLibClient.afterWindowCreated();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void arclib$endTick(CallbackInfo ci) {
        // Ticks are ignored until the runtime is initialized.
        if (!ArcRuntime.initialized()) return;
        ArcRuntime.endTick();
    }

    @Inject(method = "resizeGui", at = @At("TAIL"))
    private void arclib$resize(CallbackInfo ci) {
        ArcRuntime.guiScaleChanged();
    }

    /**
     * Runs at HEAD so the exit request is made before stop does any of its own work.
     */
    @Inject(method = "stop", at = @At("HEAD"))
    private void arclib$requestExit(CallbackInfo ci) {
        ArcRuntime.requestExit();
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void arclib$close(CallbackInfo ci) {
        // Disposes only an initialized runtime.
        if (ArcRuntime.initialized()) ArcRuntime.dispose();
    }
}

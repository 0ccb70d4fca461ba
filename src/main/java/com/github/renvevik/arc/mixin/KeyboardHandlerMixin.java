/*
 * Routes key presses and typed characters to the Arc scene before Minecraft handles them, but only
 * once the runtime is initialised. When the scene reports an event as consumed, the injection at
 * the head cancels it, so the game's own handler never runs for it. Before initialisation every
 * event passes through unchanged.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {
    /**
     * When the Arc scene consumes the key, the game never sees it.
     */
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void arclib$keyPress(long window, int action, KeyEvent event, CallbackInfo ci) {
        // initialized() is tested first, so sceneHost() is never reached before the runtime
        // exists.
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().keyPressed(action, event)) {
            ci.cancel();
        }
    }

    @Inject(method = "charTyped", at = @At("HEAD"), cancellable = true)
    private void arclib$charTyped(long window, CharacterEvent event, CallbackInfo ci) {
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().charTyped(event)) {
            ci.cancel();
        }
    }
}

/*
 * Drives the headless application from a dedicated server's lifecycle. The app starts when
 * runServer begins, ticks after each server tick, is asked to exit on halt or close, and is
 * disposed when stopServer starts. Every hook acts only when Core.app is a HeadlessApplication.
 */
package com.github.renvevik.arc.mixin;

import arc.Core;

import com.github.renvevik.arc.runtime.HeadlessApplication;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class MinecraftServerMixin {
    @Inject(method = "runServer", at = @At("HEAD"))
    private void arclib$start(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a MinecraftServer at
        // compile time.
        MinecraftServer server = (MinecraftServer) (Object) this;
        // Integrated servers skip this. The callback passed in halts the server with wait set to
        // false, and halt's own HEAD hook below then calls requestExit.
        if (server.isDedicatedServer() && Core.app instanceof HeadlessApplication app) {
            app.start(() -> server.halt(false));
        }
    }

    @Inject(method = "tickServer", at = @At("TAIL"))
    private void arclib$endTick(CallbackInfo ci) {
        // Runs once at the end of every server tick.
        if (Core.app instanceof HeadlessApplication app) app.tick();
    }

    @Inject(method = "halt", at = @At("HEAD"))
    private void arclib$requestExit(boolean wait, CallbackInfo ci) {
        if (Core.app instanceof HeadlessApplication app) app.requestExit();
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void arclib$close(CallbackInfo ci) {
        if (Core.app instanceof HeadlessApplication app) app.requestExit();
    }

    /**
     * Disposal happens at the start of stopServer, after the exit request from halt or close.
     */
    @Inject(method = "stopServer", at = @At("HEAD"))
    private void arclib$stop(CallbackInfo ci) {
        if (Core.app instanceof HeadlessApplication app) app.dispose();
    }
}

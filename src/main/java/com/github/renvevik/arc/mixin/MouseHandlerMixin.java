/*
 * Sends client mouse input to the Arc scene before vanilla handles it. Buttons, scrolls and moves
 * are cancelled for vanilla when the scene host reports it consumed them. File drops are forwarded
 * after vanilla finishes, with no check that the runtime is initialized. For moves, the mixin also
 * updates MouseHandler's stored position so vanilla stays in sync while cancelled.
 */
package com.github.renvevik.arc.mixin;

import arc.backend.minecraft.ArcRuntime;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    /**
     * These shadow the vanilla position fields so a cancelled move can still record where the
     * cursor is.
     */
    @Shadow private double xpos;
    @Shadow private double ypos;
    @Shadow private boolean ignoreFirstMove;

    /**
     * A true result from mouseButton cancels vanilla's handling of that button event.
     */
    @Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
    private void arclib$onButton(long handle, MouseButtonInfo rawButtonInfo, int action, CallbackInfo ci) {
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().mouseButton(rawButtonInfo, action)) {
            ci.cancel();
        }
    }

    @Inject(method = "onDrop", at = @At("TAIL"))
    private void arclib$onDrop(long handle, List<Path> files, int failedCount, CallbackInfo ci) {
        // Every dropped path goes to the runtime, and failedCount is not passed on.
        ArcRuntime.fileDropped(files);
    }

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void arclib$onScroll(long handle, double xoffset, double yoffset, CallbackInfo ci) {
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().scrolled(xoffset, yoffset)) {
            ci.cancel();
        }
    }

    /**
     * mouseMoved is called before the grab check, so the scene sees every move. A consumed move
     * while the mouse is grabbed is still passed on to vanilla.
     */
    @Inject(method = "onMove", at = @At("HEAD"), cancellable = true)
    private void arclib$onMove(long handle, double xpos, double ypos, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();
        // Events from any window other than the main client window are left to vanilla.
        if (handle != minecraft.getWindow().handle()) return;
        // Raw window coordinates are converted to scaled GUI coordinates, the same space
        // GameRendererMixin uses for the scene.
        double scaledX = MouseHandler.getScaledXPos(minecraft.getWindow(), xpos);
        double scaledY = MouseHandler.getScaledYPos(minecraft.getWindow(), ypos);
        boolean grabbed = minecraft.mouseHandler.isMouseGrabbed();
        if (ArcRuntime.initialized() && ArcRuntime.sceneHost().mouseMoved(scaledX, scaledY) && !grabbed) {
            // Storing the raw position and clearing ignoreFirstMove keeps vanilla's state as if it
            // had handled the move, so its next delta is measured from here.
            this.xpos = xpos;
            this.ypos = ypos;
            this.ignoreFirstMove = false;
            ci.cancel();
        }
    }
}

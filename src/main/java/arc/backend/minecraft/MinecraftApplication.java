/*
 * Provides the Arc application contract on top of a Minecraft client: clipboard access goes
 * through its keyboard handler, and posted work and shutdown are queued on the client's executor.
 */
package arc.backend.minecraft;

import arc.Application;

import com.github.renvevik.arc.runtime.RuntimeApplication;

import net.minecraft.client.Minecraft;

public class MinecraftApplication extends RuntimeApplication {
    private final Minecraft minecraft;

    public MinecraftApplication(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public Application.ApplicationType getType() {
        return Application.ApplicationType.desktop;
    }

    @Override
    public String getClipboardText() {
        return minecraft.keyboardHandler.getClipboard();
    }

    @Override
    public void setClipboardText(String text) {
        // A null text is stored as an empty clipboard instead of being passed on.
        minecraft.keyboardHandler.setClipboard(text == null ? "" : text);
    }

    @Override
    public void post(Runnable runnable) {
        minecraft.execute(runnable);
    }

    @Override
    public void exit() {
        requestExit();
        // The exit is first marked through requestExit, and then stopping the client is queued as
        // a task.
        minecraft.execute(minecraft::stop);
    }
}

// Stand-in for Minecraft's client (stubs/, not shipped): the host builds it; execute() queues tasks the host runs.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft implements Executor {
    private static Minecraft instance;
    public final File gameDirectory;
    public final MouseHandler mouseHandler;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Font font = new Font();
    public final Options options = new Options();
    private final Window window;
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private boolean gameLoadFinished;

    public Minecraft(File gameDirectory, Window window) {
        this.gameDirectory = gameDirectory;
        this.window = window;
        mouseHandler = new MouseHandler(this);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public boolean isGameLoadFinished() {
        return gameLoadFinished;
    }

    public void setGameLoadFinished(boolean finished) {
        gameLoadFinished = finished;
    }

    /** The stand-in renders no frames, so it counts none. */
    public int getFps() {
        return 0;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued so far (not ones they queue); returns how many ran. */
    public int runTasks() {
        int count = tasks.size();
        for (int i = 0; i < count; i++) tasks.poll().run();
        return count;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}

// Stand-in for Minecraft's MinecraftServer (stubs/, not shipped): built by the host; halt() stops it.
package net.minecraft.server;

public class MinecraftServer {
    private final boolean dedicated;
    private volatile boolean running = true;

    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    /**
     * Ignores wait; Minecraft joins its thread.
     */
    public void halt(boolean wait) {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}

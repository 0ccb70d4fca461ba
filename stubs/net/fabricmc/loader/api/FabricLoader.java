// Stand-in for Fabric's FabricLoader (stubs/, not shipped): the game directory, set by the host.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Null until the host calls setGameDir; Fabric's is set at launch.
     */
    public Path getGameDir() {
        return gameDir;
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }
}

/*
 * Starts the NeoForge server entry with FMLPaths.GAMEDIR as the game directory, loading settings
 * and resolving files from it into a headless application.
 */
package com.github.renvevik.arc;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;

import com.github.renvevik.arc.neoforge.ArcLibNeoForge;
import com.github.renvevik.arc.runtime.HeadlessApplication;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeServerStartTest {
    // Job 12 (NeoForge): start from FMLPaths.GAMEDIR; a failed settings load leaves initHeadless able to run again.
    @Test
    void neoForgeServerStart(@TempDir Path dir) throws Exception {
        // A directory where the settings file belongs makes the first start fail.
        Path settings = Files.createDirectories(dir.resolve("config/arclib/settings.properties"));
        FMLPaths.GAMEDIR.set(dir);
        assertThrows(RuntimeException.class, ArcLibNeoForge::new);
        Files.delete(settings);
        Files.writeString(settings, "motd=neo\n");
        new ArcLibNeoForge();
        assertInstanceOf(HeadlessApplication.class, Core.app);
        assertEquals("neo", Core.settings.getString("motd", null));
        // Internal files resolve to absolute paths under the game directory.
        assertEquals(dir.resolve("x.txt").toFile().getAbsoluteFile(), Core.files.internal("x.txt").file());
    }
}

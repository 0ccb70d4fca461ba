/*
 * Checks GameFiles path handling and classpath fallback, then settings saved under config/arclib
 * by ArcLib.initHeadless and the themeColor check in ArcStyles. Each test installs its own
 * Core.files or Core.settings, because both are global slots.
 */
package com.github.renvevik.arc.runtime;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.files.Fi;
import arc.util.ArcRuntimeException;

import com.github.renvevik.arc.ArcLib;
import com.github.renvevik.arc.ui.ArcStyles;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameFilesTest {
    /**
     * A script bundled on the test classpath but absent from every temp directory, so it shows
     * what is read from the classpath.
     */
    static final String BASE = "com/github/renvevik/arc/script/base.js";

    // Job 14 (files): local and internal paths rooted at the game directory, relative names and navigation.
    @Test
    void gameFiles(@TempDir Path dir) throws Exception {
        // The root is given as "sub/..", so the later equality with dir.resolve(...) only holds if
        // GameFiles resolves it to dir itself.
        Core.files = new GameFiles(dir.resolve("sub/..").toFile());
        // Taken before the file exists; the handle is only a path and reads whatever is there
        // later.
        Fi file = Core.files.local("data/a.txt");
        Files.createDirectories(dir.resolve("data"));
        Files.writeString(dir.resolve("data/a.txt"), "local");
        assertEquals("local", read(Core.files.internal("data/a.txt")));
        // Paths stay relative to the root: "data/a.txt", name "a.txt", and "data/a" without the
        // extension.
        assertEquals("data/a.txt a.txt data/a", file.path() + " " + file.name() + " " + file.pathWithoutExtension());
        Fi sibling = file.sibling("b.txt"), parent = file.parent(), root = parent.parent();
        // The parent of "data" is the root, with an empty path; its child is "x", not "/x", and
        // the sibling of a top-level "x" is "y".
        assertEquals("data/b.txt data data/c \"\" x y", sibling.path() + " " + parent.path() + " " + parent.child("c").path()
                + " \"" + root.path() + "\" " + root.child("x").path() + " " + Core.files.local("x").sibling("y").path());
        assertEquals(dir.resolve("data/c").toFile(), parent.child("c").file());
        // Navigation still maps to real files: root, child x, sibling y gives dir/y.
        assertEquals(dir.resolve("y").toFile(), root.child("x").sibling("y").file());
    }

    // Rules: a missing file reads from the classpath; only internal files count it as existing; a missing
    // resource neither exists nor reads; the root has no sibling.
    @Test
    void classpathFallbackAndRoot(@TempDir Path dir) throws Exception {
        GameFiles files = new GameFiles(dir.toFile());
        // Nothing exists at dir/BASE, yet the local read still finds the classpath script.
        assertTrue(read(files.local(BASE)).contains("function log"));
        assertFalse(files.local(BASE).exists());
        assertTrue(files.internal(BASE).exists());
        assertFalse(files.internal("nope.js").exists());
        assertThrows(ArcRuntimeException.class, () -> files.internal("nope.js").read());
        // local("top").parent() is the root, which has no sibling.
        assertThrows(ArcRuntimeException.class, () -> files.local("top").parent().sibling("x"));
    }

    // Job 14 (settings): written under config/arclib, read back by a later load; a bad themeColor is removed.
    @Test
    void settings(@TempDir Path dir) throws Exception {
        // Installs Core.settings with its data directory at config/arclib under dir.
        ArcLib.initHeadless(dir.toFile());
        Core.settings.put("volume", 7);
        Core.settings.put("themeColor", "ff0000");
        // Saves because the puts above marked the settings modified.
        Core.settings.autosave();
        assertTrue(Files.readString(dir.resolve("config/arclib/settings.properties")).contains("volume=7"));
        Core.settings.put("volume", 1);
        // load drops the unsaved volume=1 and reads 7 back from the file, as a string.
        Core.settings.load();
        assertEquals("7", Core.settings.getString("volume", null));
        ArcStyles.initializeThemeColor();
        // Six hex digits take full alpha: ff0000 becomes ff0000ff.
        assertEquals("ff0000ff", ArcStyles.accent.toString());
        Core.settings.put("themeColor", "nothex");
        ArcStyles.initializeThemeColor();
        // An invalid value leaves the previous accent in place and deletes the key.
        assertEquals("ff0000ff", ArcStyles.accent.toString());
        assertFalse(Core.settings.has("themeColor"));
    }

    /**
     * Reads the whole stream into a String with the platform charset; try-with-resources closes
     * the stream.
     */
    static String read(Fi file) throws Exception {
        try (var in = file.read()) {
            return new String(in.readAllBytes());
        }
    }
}

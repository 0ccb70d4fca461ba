/*
 * Sets up a headless Arc backend and a single shared script environment. initHeadless fills Core's
 * app, graphics, audio, input, files and settings slots with a headless application, mock devices,
 * game-directory files and loaded settings. A static flag makes any call after the first a no-op.
 * scripts creates its environment on first use through a holder class.
 */
package com.github.renvevik.arc;

import arc.Core;
import arc.Settings;
import arc.files.Fi;
import arc.mock.MockAudio;
import arc.mock.MockGraphics;
import arc.mock.MockInput;

import com.github.renvevik.arc.runtime.GameFiles;
import com.github.renvevik.arc.runtime.HeadlessApplication;
import com.github.renvevik.arc.script.ScriptEnvironment;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ArcLib {
    public static final String MOD_ID = "arclib";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Set only after every Core slot is filled and the settings are loaded, and guarded by the
     * class lock through synchronized.
     */
    private static boolean headlessInitialized;

    private ArcLib() {
    }

    public static ScriptEnvironment scripts() {
        return ScriptsHolder.INSTANCE;
    }

    /**
     * Uses config/arclib under the game directory as the settings directory, for example
     * game/config/arclib.
     */
    public static synchronized void initHeadless(File gameDirectory) {
        initHeadless(gameDirectory, gameDirectory.toPath().resolve("config/arclib").toFile());
    }

    public static synchronized void initHeadless(File gameDirectory, File settingsDirectory) {
        if (headlessInitialized) return;
        Core.app = new HeadlessApplication();
        Core.graphics = new MockGraphics();
        Core.audio = new MockAudio();
        Core.input = new MockInput();
        Core.files = new GameFiles(gameDirectory);
        Core.settings = new Settings();
        // The data directory must be set before load so the settings are read from that folder.
        Core.settings.setDataDirectory(new Fi(settingsDirectory));
        Core.settings.load();
        headlessInitialized = true;
        LOGGER.info("ArcLib headless backend initialized");
    }

    /**
     * The JVM loads this holder on the first scripts call, so the ScriptEnvironment is built
     * lazily and only once.
     */
    private static final class ScriptsHolder {
        private static final ScriptEnvironment INSTANCE = new ScriptEnvironment();
    }
}

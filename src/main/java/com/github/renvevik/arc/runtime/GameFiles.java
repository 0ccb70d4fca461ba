/*
 * Implements Files so that local and internal paths live under the game directory while keeping
 * the caller's relative path for naming. get wraps those two types in GameFi, which reads and
 * writes against the absolute, normalized game directory but answers path(), name() and
 * parent/child/sibling navigation in relative terms. Internal files missing on disk fall back to
 * the classpath for exists, and reads of any GameFi fall back the same way. Other file types go to
 * a plain Fi unchanged.
 */
package com.github.renvevik.arc.runtime;

import arc.Files;
import arc.files.Fi;
import arc.util.ArcRuntimeException;
import arc.util.OS;

import java.io.File;
import java.io.InputStream;

public final class GameFiles implements Files {
    private final File gameDirectory;

    public GameFiles(File gameDirectory) {
        this.gameDirectory = gameDirectory.toPath().toAbsolutePath().normalize().toFile();
    }

    @Override
    public Fi get(String path, FileType type) {
        return type == FileType.local || type == FileType.internal ? new GameFi(new File(path), type) : new Fi(path, type);
    }

    @Override
    public String getLocalStoragePath() {
        return gameDirectory.getPath() + File.separator;
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return true;
    }

    @Override
    public String getExternalStoragePath() {
        return OS.userHome + File.separator;
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return true;
    }

    private final class GameFi extends Fi {
        private final File relative;

        GameFi(File relative, FileType type) {
            super(new File(gameDirectory, relative.getPath()), type);
            this.relative = relative;
        }

        @Override
        public String path() {
            // Backslashes become forward slashes so a path reads the same on every OS, e.g. a
            // relative file built from maps and a.msav reports maps/a.msav.
            return relative.getPath().replace('\\', '/');
        }

        @Override
        public String name() {
            return relative.getName();
        }

        @Override
        public String pathWithoutExtension() {
            String path = path();
            int dot = path.lastIndexOf('.');
            // Only the last dot counts, so a/b.tar.gz gives a/b.tar.
            return dot == -1 ? path : path.substring(0, dot);
        }

        @Override
        public InputStream read() {
            // Unlike exists, this fallback is not limited to internal files: a missing local file
            // is also read from the classpath.
            return file.exists() ? super.read() : new Fi(relative.getPath(), FileType.classpath).read();
        }

        @Override
        public boolean exists() {
            return file.exists() || type == FileType.internal && new Fi(relative.getPath(), FileType.classpath).exists();
        }

        @Override
        public Fi child(String name) {
            // The root has an empty relative path; building a child File from it would resolve
            // against a system-dependent default directory instead of staying relative, so the
            // bare name is used.
            return new GameFi(relative.getPath().isEmpty() ? new File(name) : new File(relative, name), type);
        }

        @Override
        public Fi sibling(String name) {
            if (relative.getPath().isEmpty()) throw new ArcRuntimeException("Cannot get the sibling of the root.");
            return new GameFi(new File(relative.getParent(), name), type);
        }

        @Override
        public Fi parent() {
            File parent = relative.getParentFile();
            // A top-level entry has no parent File, so its parent becomes the root, represented by
            // an empty relative path.
            return new GameFi(parent == null ? new File("") : parent, type);
        }

        @Override
        public String toString() {
            return path();
        }
    }
}

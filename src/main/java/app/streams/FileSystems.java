/*
 * A single local file system instance, plus a helper that turns a File into a Path.
 */
package app.streams;

import java.io.File;
import java.nio.file.Path;

/**
 * The local file system.
 */
public final class FileSystems {
    public static final FileSystems INSTANCE = new FileSystems();

    public static final class Companion {
        /**
         * The path of a file. Kotlin's default-argument form: bit 0 of mask leaves normalize at
         * its default, false.
         */
        public static Path source(FileSystems fileSystem, File file, boolean normalize, int mask, Object marker) {
            if ((mask & 1) != 0) {
                normalize = false;
            }
            Path path = file.toPath();
            // With normalize, a/./b/../c becomes a/c; the fileSystem and marker arguments are not
            // read.
            return normalize ? path.normalize() : path;
        }
    }
}

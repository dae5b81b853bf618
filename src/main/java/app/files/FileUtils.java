/*
 * Java access to Kotlin's file-name helpers.
 */
package app.files;

import java.io.File;

import kotlin.io.FilesKt;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The part of the name after its last dot, or "" when there is none.
     */
    public static String extension(File file) {
        // For archive.tar.gz this gives gz.
        return FilesKt.getExtension(file);
    }
}

/*
 * Immutable wrapper around one asset path string, set once at construction.
 */
package app.decode;

/**
 * The path of an asset inside the app's assets, kept with the image read from it.
 */
public final class AssetPath {
    public final String path;

    public AssetPath(String path) {
        this.path = path;
    }
}

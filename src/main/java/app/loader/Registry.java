package app.loader;

/**
 * The components a Fetcher.Factory is handed; the factories here build their fetchers without it.
 */
public final class Registry {
}

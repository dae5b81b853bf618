/*
 * Loader contract: a Factory builds a Fetcher for given data and options, and fetch produces the
 * result.
 */
package app.fetch;

import kotlin.coroutines.Continuation;
import app.loader.Registry;
import app.request.Options;

public interface Fetcher {

    Object fetch(Continuation continuation);

    public interface Factory {
        Fetcher create(Object data, Options options, Registry registry);
    }

}

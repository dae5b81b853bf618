/*
 * Java entry points to Kotlin collection helpers, with Kotlin's default-argument masks resolved by
 * hand.
 */
package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CollectionOps {
    private CollectionOps() {
    }

    /**
     * All but the first n items.
     */
    public static <T> List<T> drop(Iterable<T> items, int n) {
        // An n larger than the size gives an empty list; a negative n makes Kotlin throw
        // IllegalArgumentException.
        return CollectionsKt.drop(items, n);
    }

    /**
     * Kotlin's joinToString in its default-argument form: each set bit of mask (1 separator,
     * 2 prefix, 4 postfix, 8 limit, 16 truncated, 32 transform) leaves that argument at its default.
     */
    public static <T> String join(Iterable<T> items, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform, int mask, Object marker) {
        // With mask 5, separator becomes ", " and postfix becomes "", while prefix, limit,
        // truncated and transform keep the values passed in. The marker is never read.
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        return CollectionsKt.joinToString(items, separator, prefix, postfix, limit, truncated, transform);
    }
}

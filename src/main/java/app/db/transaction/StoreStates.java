/*
 * Lets a block read or replace a Store's snapshot while the store's monitor is held.
 */
package app.db.transaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Reading and writing a store's state through a block. Each finishes at once under the store's
 * lock, so neither suspends.
 */
public final class StoreStates {
    private StoreStates() {
    }

    /** Returns what the block makes of the current snapshot. */
    public static Object fetchState(Store store, Function1 block, Continuation continuation) {
        synchronized (store) {
            return block.invoke(store.snapshot);
        }
    }

    /** The snapshot the block returns for the current one replaces it. */
    public static Object saveState(Store store, Function1 block, Continuation continuation) {
        synchronized (store) {
            // The cast comes before the assignment, so a block that returns another type throws
            // ClassCastException and the old snapshot stays.
            store.snapshot = (StoreSnapshot) block.invoke(store.snapshot);
        }
        // Unit marks completion the way a suspend function that returns nothing would.
        return Unit.INSTANCE;
    }
}

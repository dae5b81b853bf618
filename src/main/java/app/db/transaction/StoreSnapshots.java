/*
 * Static helpers that change a Store's snapshot while holding the store's monitor.
 */
package app.db.transaction;

import java.util.Set;

/**
 * Merging into and replacing a store's snapshot.
 */
public final class StoreSnapshots {
    private StoreSnapshots() {
    }

    /** Adds the snapshot's entries to the store's current ones. */
    public static void updateSnapshot(Store store, StoreSnapshot snapshot) {
        synchronized (store) {
            // Entries are added into the current snapshot's own set, so the store keeps the same
            // snapshot object.
            mergeSets(store.snapshot.entries, snapshot.entries);
        }
    }

    /** Adds every entry of entries to target. */
    public static void mergeSets(Set target, Set entries) {
        // Takes no lock itself; when target is a store's set, the caller must hold that store's
        // lock, as updateSnapshot does.
        target.addAll(entries);
    }

    /** The snapshot becomes the store's current one. */
    public static void replaceSnapshot(Store store, StoreSnapshot snapshot) {
        synchronized (store) {
            store.snapshot = snapshot;
        }
    }
}

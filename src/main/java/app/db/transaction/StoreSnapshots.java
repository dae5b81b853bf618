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
            mergeSets(store.snapshot.entries, snapshot.entries);
        }
    }

    /** Adds every entry of set2 to set. */
    public static void mergeSets(Set set, Set set2) {
        set.addAll(set2);
    }

    /** The snapshot becomes the store's current one. */
    public static void replaceSnapshot(Store store, StoreSnapshot snapshot) {
        synchronized (store) {
            store.snapshot = snapshot;
        }
    }
}

/*
 * Package-private state object that starts with an empty snapshot.
 */
package app.db.transaction;

/**
 * Holds the current snapshot; StoreSnapshots and StoreStates read and change it under the
 * store's lock.
 */
public final class Store {
    StoreSnapshot snapshot = new StoreSnapshot();
}

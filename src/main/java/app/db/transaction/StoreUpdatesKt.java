/*
 * Static forwarders to StoreSnapshots and StoreStates that pass their arguments through unchanged.
 * fetchState and saveState take a Kotlin Continuation and return the target's result, which
 * follows the Kotlin suspend calling convention.
 */
package app.db.transaction;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public abstract class StoreUpdatesKt {

	public static final void updateSnapshot(Store store, StoreSnapshot snapshot) {
		StoreSnapshots.updateSnapshot(store, snapshot);
	}

	public static final void mergeSets(Set target, Set entries) {
		StoreSnapshots.mergeSets(target, entries);
	}

	public static final void replaceSnapshot(Store store, StoreSnapshot snapshot) {
		StoreSnapshots.replaceSnapshot(store, snapshot);
	}

	public static final Object fetchState(Store store,
										  Function1 block,
										  Continuation continuation) {
		return StoreStates.fetchState(store, block, continuation);
	}

	public static final Object saveState(Store store,
										 Function1 block,
										 Continuation continuation) {
		return StoreStates.saveState(store, block, continuation);
	}
}

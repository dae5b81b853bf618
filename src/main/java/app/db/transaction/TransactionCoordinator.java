/*
 * Adds a mode choice to TransactionExecutor. executeInMode runs a block in DEFERRED, IMMEDIATE or
 * EXCLUSIVE mode, and every call takes a Continuation the way Kotlin suspend functions do.
 */
package app.db.transaction;

import kotlin.coroutines.Continuation;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function2;

public interface TransactionCoordinator extends TransactionExecutor {
	/**
	 * Transaction modes.
	 */
	enum TransactionMode {
		DEFERRED,
		IMMEDIATE,
		EXCLUSIVE;

		private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
	}

	Object execute(Continuation continuation);

	/**
	 * Executes a transaction in the given {@link TransactionMode}.
	 */
	Object executeInMode(TransactionMode mode,
						 Function2 block,
						 Continuation continuation);

}

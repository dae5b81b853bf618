package app.db.transaction;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * A shared interface for components that can execute transactions.
 */
public interface TransactionExecutor {
	/**
	 * Runs the given block within a transaction.
	 */
	Object runTransaction(String transactionName, Function1 block, Continuation continuation);
}

/*
 * A subtype of TransactionExecutor that adds no methods of its own.
 */
package app.db.transaction;

public interface TransactionRunner extends TransactionExecutor {
}

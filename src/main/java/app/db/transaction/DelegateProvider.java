package app.db.transaction;

import sqlite.SqlConnection;

/**
 * Provides access to the underlying delegate.
 */
public interface DelegateProvider {
    /**
     * Returns the delegate.
     */
    SqlConnection getDelegate();
}

package app.db.transaction;

import app.database.SqlConnection;

/**
 * Provides access to the underlying delegate.
 */
public interface DelegateProvider {
    /**
     * Returns the delegate.
     */
    SqlConnection getDelegate();
}

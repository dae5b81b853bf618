package app.db.transaction;

import androidx.sqlite.SQLiteConnection;

/**
 * Provides access to the underlying delegate.
 */
public interface DelegateProvider {
    /**
     * Returns the delegate.
     */
    SQLiteConnection getDelegate();
}

/*
 * A mutable raw set of entries; duplicates collapse by equals and hashCode.
 */
package app.db.transaction;

import java.util.HashSet;
import java.util.Set;

/**
 * The set of entries a store holds at one time.
 */
public final class StoreSnapshot {
    public final Set entries = new HashSet();
}

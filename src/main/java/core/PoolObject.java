/*
 * Gives pooled objects a clear hook that does nothing unless a subclass overrides it.
 */
package core;

/**
 * Base of the pooled objects: ObjectPool.recycle runs clear() before keeping one.
 */
public class PoolObject {
    public void clear() {
    }
}

/*
 * One static map from each class to a stack of spare instances, guarded by its own lock; obtain
 * pops the newest spare and recycle pushes one back.
 */
package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import core.PoolObject;

/**
 * Keeps recycled objects per class for reuse. obtain never returns null for a class with a no-arg
 * constructor: it hands out a recycled instance or builds a new one.
 */
public abstract class ObjectPool {
    private static final int MAX_PER_CLASS = 16;
    private static final Map<Class<?>, ArrayDeque<Object>> pools = new HashMap<>();

    public static Object obtain(Class<?> clazz) {
        synchronized (pools) {
            ArrayDeque<Object> pool = pools.get(clazz);
            if (pool != null && !pool.isEmpty()) {
                return pool.pop();
            }
        }
        // Built outside the lock; a class without an accessible no-arg constructor gives null.
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Clears the object and keeps it unless its class already holds MAX_PER_CLASS. An object
     * already in the pool is not added twice.
     */
    public static void recycle(Object obj) {
        if (obj == null) {
            return;
        }
        // Only PoolObject subclasses are cleared; other objects are pooled as they are.
        if (obj instanceof PoolObject) {
            ((PoolObject) obj).clear();
        }
        synchronized (pools) {
            // Keyed by the runtime class, so a subclass gets its own pool apart from its parent's.
            ArrayDeque<Object> pool = pools.computeIfAbsent(obj.getClass(), k -> new ArrayDeque<>());
            if (pool.size() < MAX_PER_CLASS && !pool.contains(obj)) {
                pool.push(obj);
            }
        }
    }
}

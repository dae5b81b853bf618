/*
 * Keeps up to five cleared Bundles for reuse: obtain pops one or creates a new one, and recycle
 * clears a bundle and returns it.
 */
package app.support;

import android.os.Bundle;

import java.util.Stack;

public abstract class BundlePool {
    private  static Stack pool = new Stack();

    public static Bundle obtain() {
        synchronized (pool)
        {
            if (pool.isEmpty()) {
                return new Bundle();
            } else {
                return (Bundle) pool.pop();
            }
        }
    }

    public static void recycle(Bundle bundle) {
        bundle.clear();
        synchronized (pool)
        {
            // When the pool is full the bundle is dropped; callers must not use a bundle after
            // recycling it.
            if(pool.size() < 5)
                pool.push(bundle);
        }
    }

}

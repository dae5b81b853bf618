/*
 * A ThreadLocal whose first get on each thread stores and returns a value made by the supplier.
 */
package app.support;

import java.util.function.Supplier;

public final class SupplierThreadLocal<T> extends ThreadLocal<T>
{
    public final Supplier<? extends T> supplier;

    public SupplierThreadLocal(Supplier<? extends T> supplier)
    {
        this.supplier = supplier;
    }

    @Override
    protected T initialValue()
    {
        return supplier.get();
    }
}

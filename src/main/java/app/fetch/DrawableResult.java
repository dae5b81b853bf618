/*
 * Immutable value whose three fields are fixed by its one constructor and read directly.
 */
package app.fetch;

import android.graphics.drawable.Drawable;

import app.decode.DataSource;

/**
 * What a Fetcher gives for data that is already a drawable; isSampled tells whether it was redrawn.
 */
public final class DrawableResult {
    /**
     * The caller's drawable object itself is kept, not a copy.
     */
    public final Drawable drawable;
    public final boolean isSampled;
    public final DataSource dataSource;

    public DrawableResult(Drawable drawable, boolean isSampled, DataSource dataSource) {
        this.drawable = drawable;
        this.isSampled = isSampled;
        this.dataSource = dataSource;
    }
}

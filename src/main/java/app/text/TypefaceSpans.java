/*
 * Builds a TypefaceSpan from a Typeface object rather than a font family name.
 */
package app.text;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public abstract class TypefaceSpans {
    public static TypefaceSpan create(Typeface face) {
        return new TypefaceSpan(face);
    }
}

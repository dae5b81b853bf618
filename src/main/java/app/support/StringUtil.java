/*
 * String helpers for null-aware comparison and emptiness checks, classifying keys by type suffix,
 * splitting condition expressions on comparison and logical operators, and handing out a reusable
 * per-thread StringBuilder.
 */
package app.support;

import android.text.TextUtils;

import java.util.Objects;
import java.util.regex.Pattern;

public abstract class StringUtil {

    // Type code from the key's suffix: 1 int, 2 long, 3 double, 4 bool, 5 json, 6 plain string.
    public static int getTypeCode(String key){
        // A null key is classified as a plain string.
        if(key==null){
            return 6;
        }
        if(key.endsWith("_int")){
            return 1;
        }
        if(key.endsWith("_long")){
            return 2;
        }
        if(key.endsWith("_double")){
            return 3;
        }
        if(key.endsWith("_bool")){
            return 4;
        }
        if(key.endsWith("_json")){
            return 5;
        }

        return 6;
    }

    private static final ThreadLocal<StringBuilder> builderCache = new SupplierThreadLocal<>(StringBuilder::new);
    /**
     * Each thread gets one builder, cleared on every call, so a caller must finish with it before
     * the same thread calls getBuilder again, or its content is wiped.
     */
    public static StringBuilder getBuilder()
    {
        ThreadLocal<StringBuilder> cache = builderCache;
        StringBuilder builder = cache.get();
        if (builder == null) {
            builder = new StringBuilder();
            cache.set(builder);
        }
        builder.setLength(0);
        return builder;
    }

    public static boolean containsText( String subject, String searchToken) {

        // Unlike String.contains, an empty token gives false, and a null subject or token gives
        // false instead of throwing.
        if (isEmpty(subject) || isEmpty(searchToken)){
            return false;
        }
        return subject.contains(searchToken);
    }

    public static boolean equalsExact( String a, String b) {
        return Objects.equals(a,b);
    }

    /**
     * Two nulls are equal; a null against any non-null string is not.
     */
    public static boolean equalsIgnoreCaseNullable(String a, String b) {
        if (a == null) {
            return (b == null);
        }
        return a.equalsIgnoreCase(b);
    }

    public static boolean equalsDefaultCase(String a, String b) {
        return equalsOptionalCase(a, b, true);
    }

    public static boolean equalsOptionalCase(String a, String b, boolean ignoreCase) {
        if(ignoreCase){
            return equalsIgnoreCaseNullable(a, b);
        }
        return equalsExact(a, b);
    }


    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(String value ) {
        return (value == null || value.isEmpty());
    }

    // Also treats values carrying the "NullOrEmpty" marker as empty.
    public static boolean isNullOrEmptyMarker(String value) {
        if( isNullOrEmpty(value)) return true;
        return value.contains("NullOrEmpty");
    }

    public static boolean isEmptyOrEmptyArray(String node ){
        // Only the exact text "[]" counts as an empty array; "[ ]" does not.
        return  (isNullOrEmpty(node) || equalsExact("[]", node));
    }

    private static final Pattern operatorPattern;
    private static final Pattern digitsPattern;

    public static String[] splitByOperators(String condition) {
        if(condition==null){
            return new String[0];
        }
        return operatorPattern.split(condition);
    }

    static {
        // Two-character operators come before > and < in the alternation, so "a>=1&&b<2" splits
        // into a, 1, b, 2 without a stray =. Operators outside this list, such as !=, cause no
        // split.
        operatorPattern = Pattern.compile("(<=)|(>=)|(>)|(<)|(==)|(&&)|(\\|\\|)");
        digitsPattern = Pattern.compile("[0-9]+");
    }

    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
}

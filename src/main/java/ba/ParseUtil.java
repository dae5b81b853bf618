/*
 * Parses JSON into a given class with fastjson2, turning flag bits into reader features and
 * optionally swallowing errors.
 */
package ba;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;

import com.norreren.util.debug.DSWDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * The lenient parse the game's JSON params get first. The flags add up: 1 matches keys loosely
 * ("type" or "m_type" for "mType"), 2 allows unquoted key names, 4 turns a parse error into null
 * (logged), so the caller can fall back to a plain parse.
 */
public abstract class ParseUtil {
    public static final int SMART_MATCH = 1;
    public static final int UNQUOTED_NAMES = 2;
    public static final int NULL_ON_ERROR = 4;

    public static Object parse(String json, int flags, Class<?> cls) {
        // With flags 0 the array is empty, and the parse uses fastjson2's defaults.
        List<JSONReader.Feature> features = new ArrayList<>();
        if (0 != (flags & SMART_MATCH)) {
            features.add(JSONReader.Feature.SupportSmartMatch);
        }
        if (0 != (flags & UNQUOTED_NAMES)) {
            features.add(JSONReader.Feature.AllowUnQuotedFieldNames);
        }
        try {
            return JSON.parseObject(json, cls, features.toArray(new JSONReader.Feature[0]));
        } catch (RuntimeException e) {
            if (0 == (flags & NULL_ON_ERROR)) {
                throw e;
            }
            // The message is logged before null comes back, so failures stay visible.
            DSWDebug.LogW("dsw_ad", "ParseUtil parse error: ", e.getMessage());
            return null;
        }
    }
}

/*
 * Parses each remote value as JSON into a rule, lets the rule fill its key fields, and stores it
 * in insertion order for the revenue handler to walk.
 */
package core;

import com.alibaba.fastjson2.JSON;
import com.norreren.model.DSWAnalyticsConfig;
import com.norreren.util.debug.DSWDebug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Takes the remote value of the keys ending in revenueRuleSuffix: one revenue rule each, which the
 * revenue handler applies. A rule with the same event key replaces the earlier one.
 */
public class KeyHandler {
    final Map<String, DSWAnalyticsConfig> rules = new LinkedHashMap<>();

    public void handle(String value) {
        DSWDebug.LogD("dsw_common", "KeyHandler handle: ", value);
        try {
            DSWAnalyticsConfig rule = JSON.parseObject(value, DSWAnalyticsConfig.class);
            rule.SetKeyValue();
            // Replacing an existing key keeps that key's first position in the LinkedHashMap; a
            // value that fails to parse is only logged and changes nothing.
            rules.put(rule.EventKey, rule);
        } catch (Exception e) {
            DSWDebug.LogE("dsw_common", e);
        }
    }
}

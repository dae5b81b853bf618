// Stand-in for the Singular SDK's ad-revenue record (not available here): a JSON object of the
// revenue fields, as the SDK sends it.
package com.singular.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps ad revenue fields as a JSON object; each with method adds one string key and returns this,
 * and failed puts are swallowed.
 */
public class SingularAdData extends JSONObject {
    public SingularAdData(String adPlatform, String currency, double revenue) {
        try {
            put("ad_platform", adPlatform);
            put("ad_currency", currency);
            put("ad_revenue", revenue);
        } catch (JSONException ignored) {
        }
    }

    private SingularAdData with(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public SingularAdData withAdGroupId(String v) { return with("ad_group_id", v); }
    public SingularAdData withAdGroupName(String v) { return with("ad_group_name", v); }
    public SingularAdData withAdGroupPriority(String v) { return with("ad_group_priority", v); }
    public SingularAdData withAdGroupType(String v) { return with("ad_group_type", v); }
    public SingularAdData withAdPlacementName(String v) { return with("ad_placement_name", v); }
    public SingularAdData withAdType(String v) { return with("ad_type", v); }
    public SingularAdData withAdUnitId(String v) { return with("ad_unit_id", v); }
    public SingularAdData withAdUnitName(String v) { return with("ad_unit_name", v); }
    public SingularAdData withImpressionId(String v) { return with("impression_id", v); }
    public SingularAdData withNetworkName(String v) { return with("ad_network_name", v); }
    public SingularAdData withPlacementId(String v) { return with("placement_id", v); }
    public SingularAdData withPrecision(String v) { return with("ad_precision", v); }
}

/*
 * Checks how the data models cross JSON. ReflectUtil.parseJson fills fields from JSON names, some
 * in snake case such as "cd_time" and some matching the field names. toString and toJSString write
 * models back, DSWPayData.creato copies an order, and DSWAnalyticsConfig.SetKeyValue derives a
 * rule's event keys and evaluator.
 */
package foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.support.ReflectUtil;
import com.alibaba.fastjson2.JSONObject;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.ad.data.DSWAdRemoteData;
import com.norreren.model.DSWAnalyticsConfig;
import com.norreren.model.DSWFBCData;
import com.norreren.pay.DSWPayData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pay.google.ProductDetailsData;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {
    @Test
    public void modelsReadAndWriteTheirJsonNames() {
        // "preload" fills mPreload and "cd_time" fills mcdTime.
        DSWAdRemoteData remote = (DSWAdRemoteData) ReflectUtil.parseJson("{\"preload\":2,\"cd_time\":1.5}", DSWAdRemoteData.class);
        assertEquals(2, remote.mPreload);
        assertEquals(1.5, remote.mcdTime, 0);

        DSWAdParam param = (DSWAdParam) ReflectUtil.parseJson("{\"mWidth\":320,\"mIdx\":4}", DSWAdParam.class);
        assertEquals(320, param.mWidth);
        assertEquals(4, param.mIdx);

        DSWFBCData fbc = (DSWFBCData) ReflectUtil.parseJson("{\"mKey\":\"lives\",\"mValue\":\"5\"}", DSWFBCData.class);
        JSONObject written = JSONObject.parseObject(fbc.toString());
        assertEquals("lives", written.getString("mKey"));
        // The written JSON has no "int" or "bool" properties, only the model's own fields.
        assertFalse(written.containsKey("int"));
        assertFalse(written.containsKey("bool"));
        // toJSString writes single-quoted keys in alphabetical order, with 0 for the unset
        // mDataType and mSource.
        assertEquals("{'mDataType':0,'mKey':'lives','mSource':0,'mValue':'5'}", fbc.toJSString());
    }

    @Test
    public void payDataCopiesWithoutProductDetails() {
        DSWPayData pay = new DSWPayData();
        pay.mProductId = "gems";
        pay.mProductData = new ProductDetailsData();
        // The copy keeps the product id but not the product details, and the original's toString
        // does not expose the details' price micros.
        DSWPayData copy = DSWPayData.creato(pay);
        assertNull(copy.mProductData);
        assertEquals("gems", copy.mProductId);
        assertFalse(JSONObject.parseObject(pay.toString()).containsKey("priceAmountMicros"));
    }

    @Test
    public void analyticsConfigBuildsEventKeys() {
        DSWAnalyticsConfig cfg = (DSWAnalyticsConfig) ReflectUtil.parseJson(
                "{\"EventName\":\"Buy\",\"TimeType\":102,\"TimeValue\":24,\"ConditionType\":50401,"
                        + "\"Evaluator\":\"ecpm>=0.5&&ecpm<1.5\",\"FirebaseValue\":\"[1.0,2.5]\",\"SingularValue\":\"[]\"}",
                DSWAnalyticsConfig.class);
        cfg.SetKeyValue();
        // Built as "Buy", then "New24h" from TimeType 102 with TimeValue 24, then "Ecpm0_5to1_5"
        // from the two bounds with dots turned into underscores, then "e". The Idx and Singular
        // keys add suffixes to that base, and each ecpm in the evaluator is rewritten as a
        // placeholder.
        assertEquals("BuyNew24hEcpm0_5to1_5e", cfg.EventKey);
        assertEquals("BuyNew24hEcpm0_5to1_5eIdx", cfg.EventKeyIdx);
        assertEquals("BuyNew24hEcpm0_5to1_5eSIdx", cfg.EventSingularKeyIdx);
        assertEquals("#{ecpm}>=0.5&&#{ecpm}<1.5", cfg.Evaluator);
    }
}

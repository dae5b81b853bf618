/*
 * Runs once per paid ad: the revenue first goes into the ad's database row, then to the rules in
 * their stored order. Each rule that passes adds the revenue to its running total, and crossed
 * compares that total with the rule's threshold list from the stored Idx onward, so no threshold
 * fires twice. Totals and counters stay in prefs across launches.
 */
package core;

import android.app.Application;

import app.support.PrefsUtil;
import app.support.TimeUtil;
import app.tracking.AdRevenueTracker;

import com.norreren.ad.data.DSWAdInfo;
import com.norreren.model.DSWAnalyticsConfig;
import com.norreren.room.DSWAppDatabase;
import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes each paid ad's revenue (DSWApplovinMaxMgr.AddListener, CALL_Revenue): it goes to the ad's
 * dsw_ad_data row, then to each rule of the key handler that is on (Status 1) and whose window and
 * ecpm condition the ad meets. A rule's total is kept in prefs under its event key; each
 * FirebaseValue or SingularValue threshold the total reaches sends the rule's event once, on the
 * Firebase channel or to Singular, and moves that channel's Idx counter on.
 */
public class RevenueHandler {
    /**
     * Group 1 holds the operator and group 2 the bound; text between clauses, such as && or ||, is
     * not parsed.
     */
    private static final Pattern CONDITION = Pattern.compile("#\\{ecpm\\}(<=|>=|==|<|>)([0-9.]+)");

    public void onRevenue(DSWAdInfo info) {
        DSWDebug.LogD("dsw_ad", "revenue ", info.mFormat, " ", info.mRevenue);
        DSWAppDatabase.getInstance(AdManager.getInstance().getApplication()).adDao().addRevenue(info.mPlaceId, info.mType, info.mRevenue);
        for (DSWAnalyticsConfig rule : AdManager.getKeyHandler().rules.values()) {
            // ConditionType 50401: the ad's ecpm (revenue per mille) must meet the Evaluator
            if (rule.Status != 1 || !inWindow(rule) || (rule.ConditionType == 50401 && !meets(rule.Evaluator, info.mRevenue * 1000))) {
                continue;
            }
            // Stored before the threshold checks, so the revenue counts even when no threshold is
            // reached.
            float total = PrefsUtil.getFloat(rule.EventKey) + (float) info.mRevenue;
            PrefsUtil.putFloat(rule.EventKey, total);
            for (int i = crossed(rule.GetFirebaseList(), rule.EventKeyIdx, total); i > 0; i--) {
                DSWBundle bundle = DSWBundle.obtain();
                // The event carries the running total, not the threshold; crossing two thresholds
                // at once sends two identical events.
                bundle.putDouble("value", total);
                AdManager.getAnalytics().logEvent(rule.EventKey, bundle);
                bundle.recycle();
            }
            AdRevenueTracker singular = AdManager.getAdBaseManager().getRevenueTracker("dsw_singular");
            for (int i = crossed(rule.GetSingularList(), rule.EventSingularKeyIdx, total); i > 0 && singular != null; i--) {
                singular.trackEvent(rule.EventSingularKey, null);
            }
        }
    }

    /**
     * TimeType 101: the day of install; 102: the first TimeValue hours after it; else always.
     */
    private static boolean inWindow(DSWAnalyticsConfig rule) {
        if (rule.TimeType != 101 && rule.TimeType != 102) {
            return true;
        }
        long installed;
        try {
            Application app = AdManager.getInstance().getApplication();
            installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            DSWDebug.LogE("dsw_ad", e);
            // If the install time can't be read, the rule is treated as out of window.
            return false;
        }
        // Hours become milliseconds as a long: TimeValue 48 gives 172,800,000 ms.
        return rule.TimeType == 101 ? TimeUtil.daysSince(installed) == 1 : TimeUtil.millisSince(installed) < rule.TimeValue * 3600000L;
    }

    /**
     * Each "#{ecpm} op value" clause is compared; all must hold, or one with "||".
     */
    private static boolean meets(String evaluator, double ecpm) {
        boolean any = false, all = true;
        for (Matcher m = CONDITION.matcher(evaluator); m.find(); ) {
            double bound = Double.parseDouble(m.group(2));
            boolean ok = switch (m.group(1)) {
                case "<=" -> ecpm <= bound;
                case ">=" -> ecpm >= bound;
                case "<" -> ecpm < bound;
                case ">" -> ecpm > bound;
                default -> ecpm == bound;
            };
            any |= ok;
            all &= ok;
        }
        // Example: '#{ecpm}>=5 && #{ecpm}<20' with ecpm 8 holds both clauses and passes. An
        // evaluator with no clause passes unless it contains '||'.
        return evaluator.contains("||") ? any : all;
    }

    /**
     * How many thresholds past the Idx counter the total reaches; the counter moves past them.
     */
    private static int crossed(List<Double> thresholds, String idxKey, double total) {
        int idx = PrefsUtil.getInt(idxKey);
        int from = idx;
        // Example: thresholds 1.0, 5.0, 10.0 with Idx 0 and a total of 6.2 move Idx to 2 and
        // return 2; a later total of 7.0 returns 0.
        while (thresholds != null && idx < thresholds.size() && total >= thresholds.get(idx)) {
            idx++;
        }
        PrefsUtil.putInt(idxKey, idx);
        return idx - from;
    }
}

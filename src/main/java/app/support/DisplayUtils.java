/*
 * Converts dp to pixels with cached display metrics, and vibrates the device after checking the
 * VIBRATE permission, asking the app's permission helper when it is missing. The metrics are read
 * once from the first context given and shared by all later calls.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.norreren.util.debug.DSWDebug;

import core.AdManager;

public abstract class DisplayUtils {
    private static DisplayMetrics displayMetrics;

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * Adds 0.5 then truncates: 10 dp at density 2.75 gives 27.5 + 0.5 = 28. Truncation goes toward
     * zero, so for negatives this differs from dpToPxRounded: -1 dp at density 1.2 gives 0 here
     * and -1 there.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = getDensity(context);
        return (int) (dp * scale + 0.5F);
    }

    public static int dpToPxRounded(Context context, float dp) {
        float scale = getDensity(context);
        return Math.round(dp * scale);
    }

    /**
     * Later calls ignore their context, so changes after the first call are not picked up.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    /**
     * When the permission is missing, the context is cast to Activity, so callers must then pass
     * one; no request is made for a finishing activity, and false is returned either way.
     */
    public static boolean checkVibratePermission(Context context) {
        boolean isPermissionGranted =
                ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) ==
                        PackageManager.PERMISSION_GRANTED;

        if (!isPermissionGranted) {
            if(!((Activity)context).isFinishing()) {
                AdManager.getPermissionHelper().requestPermission(Manifest.permission.VIBRATE, null);
            }
        }
        return isPermissionGranted;
    }

    /**
     * Returns without vibrating when the permission is missing, and a later grant does not replay
     * the call.
     */
    public static void vibrate(Context context, long durationMs) {
        if (!checkVibratePermission(context)) {
            return;
        }
        try {
            Vibrator localVibrator = (Vibrator) context
                    .getSystemService(Service.VIBRATOR_SERVICE);
            if (localVibrator != null && localVibrator.hasVibrator()) {
                // Any running vibration is cancelled first; API 26 and up use a one-shot effect at
                // default amplitude.
                localVibrator.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    localVibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    localVibrator.vibrate(durationMs);
                }
            }
        } catch (Exception ex) {
            DSWDebug.LogE("dsw_common", ex);
        }
    }
}

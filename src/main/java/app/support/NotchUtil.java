/*
 * Decides whether an activity's screen has a display cutout. On API 28 and later it asks the
 * platform through the window's root insets. On older releases it picks a manufacturer-specific
 * probe by Build.MANUFACTURER: reflection, a system property or a package-manager feature. A null
 * activity or an unrecognised manufacturer gives false.
 */
package app.support;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.norreren.util.debug.DSWDebug;

import java.lang.reflect.Method;

public abstract class NotchUtil {

    public static boolean hasNotch(Activity act) {
        if(act==null){
            return false;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the decor view is attached to a window, so calling
            // this too early in the activity lifecycle reports no notch.
            WindowInsets insets = act.getWindow().getDecorView().getRootWindowInsets();
            if (insets == null) {
                return false;
            }
            DisplayCutout cutout = insets.getDisplayCutout();
            return cutout != null;
        }
        
        String manufacturer = Build.MANUFACTURER;
        if(StringUtil.isNullOrEmpty(manufacturer)){
            return false;
        }
        // Manufacturer matching is case-insensitive, and any manufacturer not listed falls through
        // to false.
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasHuaweiNotch(act);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasXiaomiNotch(act);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasOppoNotch(act);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasVivoNotch(act);
        }

        return false;
    }

    private static boolean hasHuaweiNotch(Activity act ) {
        try {
            Class HwNotchSizeUtil = act.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The static method is invoked reflectively, and any failure, such as the class not
            // existing on the device, is swallowed without logging.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasOppoNotch(Activity act) {
        return act.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasVivoNotch(Activity act) {
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            return (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
            DSWDebug.LogE("dsw_common", e);
        }
        return false;
    }

    private static boolean hasXiaomiNotch(Activity act) {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // A property value of 1 means a notch, and the default 0 is returned when the property
            // is unset.
            return (int) get.invoke(SystemProperties, "ro.miui.notch",  0) == 1;
        } catch (Exception e) {
            DSWDebug.LogE("dsw_common", e);
        }
        return false;
    }
}

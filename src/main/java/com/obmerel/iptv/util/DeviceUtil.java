/*
 * Reports device facts as display strings: the Android release and API level, the manufacturer, a
 * combined manufacturer and model name, and whether the device counts as a TV. Each method reads
 * Build fields or system services afresh on every call, and nothing is cached; the single INSTANCE
 * replaces static access. Blank values fall back to fixed labels.
 */
package com.obmerel.iptv.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import kotlin.text.StringsKt;

public final class DeviceUtil {
    public static final DeviceUtil INSTANCE = new DeviceUtil();

    private DeviceUtil() {
    }

    public final String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public final String getDeviceBrand() {
        String str = Build.MANUFACTURER;
        if (str == null) {
            str = "";
        }
        // A null or blank manufacturer is reported as "Android".
        return StringsKt.isBlank(str) ? "Android" : str;
    }

    public final String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        // With manufacturer "Maker", model "M1" becomes "Maker M1", while model "maker M1" is kept
        // as it is, because the prefix check ignores case. A blank manufacturer matches any model,
        // so the model is kept alone, and if both are blank the result is "Android Device".
        String brand = StringsKt.trim(manufacturer == null ? "" : manufacturer).toString();
        String model = Build.MODEL;
        String deviceModel = StringsKt.trim(model != null ? model : "").toString();
        // Prefix the manufacturer unless the model name already starts with it.
        if (!StringsKt.startsWith(deviceModel, brand, true)) {
            deviceModel = StringsKt.trim(brand + " " + deviceModel).toString();
        }
        return StringsKt.isBlank(deviceModel) ? "Android Device" : deviceModel;
    }

    public final String getDeviceType(Context context) {
        // Only two values are returned, "tv" or "phone".
        return isTvDevice(context) ? "tv" : "phone";
    }

    public final boolean isTvDevice(Context context) {
        // The instanceof check turns a missing or unexpected service object into null instead of
        // failing the cast.
        Object systemService = context.getSystemService("uimode");
        if (!(systemService instanceof UiModeManager)) {
            systemService = null;
        }
        UiModeManager uiModeManager = (UiModeManager) systemService;
        // A television UI mode decides at once; otherwise the device still counts as a TV if the
        // package manager reports any one of three system features.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("android.software.leanback") || packageManager.hasSystemFeature("android.hardware.type.television") || packageManager.hasSystemFeature("amazon.hardware.fire_tv");
    }
}

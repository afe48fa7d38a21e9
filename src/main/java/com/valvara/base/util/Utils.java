package com.valvara.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
    private static final String FULL_VERSION = "FULL_VERSION";

    /**
     * What the app keeps on the device: the full-version flag, the test statistics and the last crash.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("valvara", Context.MODE_PRIVATE);
    }

    public static boolean isFullVersion(Context context) {
        return getPreferences(context).getBoolean(FULL_VERSION, false);
    }

    /**
     * Only a purchase or a restore of the full version calls this.
     */
    public static void fullVersionPurchaseSuccess(Context context) {
        getPreferences(context).edit().putBoolean(FULL_VERSION, true).apply();
    }
}

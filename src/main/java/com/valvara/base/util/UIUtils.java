/*
 * Screen helpers for activities: a size test, dp-to-pixel conversion, long toasts, the options
 * menu's buy item and a one-time dialog for a recorded crash. The menu and crash helpers read the
 * same preferences as Utils. The buy item disappears once Utils holds the full-version flag. A
 * crash stored by ValvaraException is shown by the first activity that calls handleLastCrashIfAny
 * afterwards.
 */
package com.valvara.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.Toast;

import com.valvara.base.R;

public class UIUtils {

    public static boolean isScreenLayoutSizeBig(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size buckets run small, normal, large, xlarge in ascending value, so this test
        // accepts both large and xlarge screens.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The options menu offers the full version while it is not bought.
     */
    public static boolean onDeviceMenuButtonClicked(Activity activity, Menu menu) {
        if (!Utils.isFullVersion(activity)) {
            menu.add(Menu.NONE, R.id.menu_buy_full_version, Menu.NONE, R.string.buy_full_version);
        }
        return true;
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static int convertDPToPixels(DisplayMetrics displayMetrics, int dp) {
        // applyDimension gives a float that the cast truncates: 16 dp at density 2.0 gives 32.0,
        // so 32, and 10 dp at 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * A crash recorded by ValvaraException is shown once, then forgotten.
     */
    public static void handleLastCrashIfAny(Activity activity) {
        SharedPreferences preferences = Utils.getPreferences(activity);
        String lastCrash = preferences.getString(ValvaraException.LAST_CRASH, null);
        if (lastCrash != null) {
            // The key is removed before the dialog is built, so any later call finds null and
            // shows nothing.
            preferences.edit().remove(ValvaraException.LAST_CRASH).apply();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.last_crash_title)
                    .setMessage(lastCrash)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}

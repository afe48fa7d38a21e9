/*
 * Smoke-runs the app under Robolectric. It asks the package manager for every activity in this
 * package that answers a launcher intent and builds each one through its full start-up. It then
 * drains the main looper and prints the visible, non-empty texts in its view tree, depth first.
 * Nothing is asserted, so the test fails only when an activity class can't be loaded or its
 * start-up throws.
 */
package com.valvara.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each of the app's launcher activities as Android would and prints the texts on its
 * screen: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // An empty result, as when the manifest declares no launcher activity, prints nothing and
        // passes.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(start, new Intent(launcher).setClass(RuntimeEnvironment.getApplication(), start)).setup().get();
            // Runs callbacks posted to the main thread during start-up, so the text they set is on
            // screen before printing.
            shadowOf(activity.getMainLooper()).idle();
            System.out.println("== " + info.activityInfo.name);
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden group is skipped along with all its children, even the visible ones.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text view with empty text falls to the group test; a TextView that is not a ViewGroup
        // then prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Tests the full-version purchase screen against the BillingClient on the test classpath, which
 * cancels every flow unless payNextFlow was called first. One test walks the whole path. An unpaid
 * attempt leaves the app locked, and a restore then finds nothing. A paid attempt sets the flag,
 * shows a success alert, and its OK button finishes the screen. Reopening the screen reports the
 * earlier purchase, disables the buy button and restores it.
 */
package com.valvara.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.valvara.base.activity.GoogleInAppPurchaseActivity;
import com.valvara.base.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static GoogleInAppPurchaseActivity open() {
        GoogleInAppPurchaseActivity activity = Robolectric.buildActivity(GoogleInAppPurchaseActivity.class).setup().get();
        // Runs the billing callbacks posted during start-up (connection, product details), so the
        // price has reached the screen before it is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String lastAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void onlyAPaidPurchaseUnlocksAndALaterOpeningRestoresIt() {
        GoogleInAppPurchaseActivity activity = open();
        Button buy = activity.findViewById(R.id.in_app_purchase_button);
        // Child 2 of the content root's first child is the already-purchased control; this index
        // path follows the layout's order of views.
        View alreadyPurchased = TopicScreensTest.child(activity.findViewById(android.R.id.content), 0, 2);
        // PRICE is the only price BillingClient gives, so this checks that the label was built
        // from the queried details.
        assertEquals("Buy full version for " + BillingClient.PRICE, buy.getText().toString());
        buy.performClick();
        // The canceled result is posted, so the looper must run it before the next click is
        // checked.
        ShadowLooper.idleMainLooper();
        alreadyPurchased.performClick();
        assertEquals(activity.getString(R.string.application_is_not_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.isFullVersion(activity));

        // The flag covers one flow only: launchBillingFlow clears it when it records the purchase.
        BillingClient.payNextFlow();
        buy.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Utils.isFullVersion(activity));
        assertEquals(activity.getString(R.string.app_purchase_successful_msg), lastAlert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // BillingClient keeps purchases in a static list, so the new activity's query finds the
        // one just made.
        activity = open();
        assertEquals(activity.getString(R.string.already_purchased), lastAlert());
        assertFalse(activity.findViewById(R.id.in_app_purchase_button).isEnabled());
        TopicScreensTest.child(activity.findViewById(android.R.id.content), 0, 2).performClick();
        assertEquals(activity.getString(R.string.app_restore_successful_msg), lastAlert());
    }
}

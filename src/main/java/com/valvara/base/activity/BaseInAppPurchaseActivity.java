package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.valvara.base.R;

/**
 * The purchase screen, whatever store sells the full version.
 */
public abstract class BaseInAppPurchaseActivity extends BaseActivity {
    protected boolean alreadyPurchased;

    /**
     * The subclass connects to its store; the screen's layout is set once it has.
     */
    @Override
    protected void onCreation(Bundle savedInstanceState) {
    }

    public void updateButtonWithPrice(String price) {
        ((Button) findViewById(R.id.in_app_purchase_button)).setText(getString(R.string.buy_full_version_for, price));
    }

    public void updateUi(boolean purchased) {
        findViewById(R.id.in_app_purchase_button).setEnabled(!purchased);
    }

    public void alert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Its OK closes the purchase screen.
     */
    public void successAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}

/*
 * A horizontal LinearLayout with a single button that starts GoogleInAppPurchaseActivity.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvara.base.R;
import com.valvara.base.activity.GoogleInAppPurchaseActivity;
import com.valvara.base.util.Utils;

/**
 * The bar under the topic screen; its button offers the full version while it is not bought.
 */
public class FooterBar extends LinearLayout {
    public Button buyFullVersionButton;

    public FooterBar(final Activity activity) {
        super(activity);
        buyFullVersionButton = new Button(activity);
        buyFullVersionButton.setText(R.string.buy_full_version);
        // Checked only at construction, so a purchase made later does not hide the button until
        // the bar is built again.
        buyFullVersionButton.setVisibility(Utils.isFullVersion(activity) ? View.GONE : View.VISIBLE);
        buyFullVersionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, GoogleInAppPurchaseActivity.class));
            }
        });
        // MATCH_PARENT width makes the button span the whole bar.
        addView(buyFullVersionButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}

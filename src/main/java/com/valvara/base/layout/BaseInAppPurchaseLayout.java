/*
 * Inflates the in_app_purchase layout with no parent, for BaseActivity.setLayout to use as the
 * purchase screen's content.
 */
package com.valvara.base.layout;

import android.view.View;

import com.valvara.base.R;
import com.valvara.base.activity.BaseActivity;

public class BaseInAppPurchaseLayout implements BaseLayout {

    @Override
    public View setUpLayout(BaseActivity activity) {
        return activity.getLayoutInflater().inflate(R.layout.in_app_purchase, null);
    }
}

package com.valvara.base.layout;

import android.view.View;

import com.valvara.base.activity.BaseActivity;

/**
 * Builds the view of a BaseActivity.
 */
public interface BaseLayout {
    View setUpLayout(BaseActivity activity);
}

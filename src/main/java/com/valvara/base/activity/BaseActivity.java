/*
 * Base of every screen: hides the title bar, goes fullscreen when configured, then lets the
 * subclass build itself in onCreation; setLayout keeps the BaseLayout and shows the view it
 * builds.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valvara.base.layout.BaseLayout;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

public abstract class BaseActivity extends Activity implements Constants {
    private BaseLayout baseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before onCreation, where subclasses set their content view, because window
        // features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!ApplicationDetails.isStatusBarVisible() || (ApplicationDetails.hasCustomQuestionScreen() && !UIUtils.isScreenLayoutSizeBig(this))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        onCreation(savedInstanceState);
        // Installed after onCreation and process-wide, so it replaces whichever handler an earlier
        // screen set.
        Thread.setDefaultUncaughtExceptionHandler(new ValvaraException(this));
    }

    protected abstract void onCreation(Bundle savedInstanceState);

    public void setLayout(BaseLayout baseLayout) {
        this.baseLayout = baseLayout;
        setContentView(baseLayout.setUpLayout(this));
    }

    public BaseLayout getBaseLayout() {
        return baseLayout;
    }
}

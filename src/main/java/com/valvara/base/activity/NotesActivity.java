/*
 * Puts the topic's lessons text in a padded TextView inside a ScrollView so long lessons can
 * scroll; the topic comes from the BaseBundle stored under BUNDLE_KEY in the intent.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.vo.BaseBundle;

/**
 * Shows the lessons of the topic it is opened with.
 */
public class NotesActivity extends BaseActivity {

    @Override
    protected void onCreation(Bundle savedInstanceState) {
        BaseBundle baseBundle = (BaseBundle) getIntent().getExtras().getSerializable("BUNDLE_KEY");
        TextView lessons = new TextView(this);
        lessons.setPadding(32, 32, 32, 32);
        lessons.setText(baseBundle.getTopic().getLessons());
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(lessons);
        setContentView(scrollView);
    }
}

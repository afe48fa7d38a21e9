/*
 * Builds the segmented topic screen in code. setUpLayout creates the ListView, stores it on the
 * activity and returns it as content. It must run before topicListRow or setUpProgressTextView,
 * because both build with the activity it saved. Each row keeps its views in a ViewHolder set as
 * its tag.
 */
package com.valvara.base.layout;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.activity.BaseActivity;
import com.valvara.base.activity.TopicListSegmentedActivity;
import com.valvara.base.util.UIUtils;

public class TopicListSegmentedLayout implements BaseLayout {
    private TopicListSegmentedActivity activity;

    @Override
    public View setUpLayout(BaseActivity activity) {
        // The cast needs a TopicListSegmentedActivity; any other BaseActivity throws
        // ClassCastException.
        this.activity = (TopicListSegmentedActivity) activity;
        this.activity.listView = new ListView(activity);
        return this.activity.listView;
    }

    /**
     * A topic's row: its progress meter, sized in pixels, beside its label and description.
     */
    public View topicListRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(16, 16, 16, 16);
        // The activity.new form is needed because ViewHolder is an inner class of the activity.
        TopicListSegmentedActivity.ViewHolder viewHolder = activity.new ViewHolder();

        // 56 dp is converted for this display, so the square meter keeps the same physical size at
        // any density.
        int meterSize = UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 56);
        viewHolder.progressMeter = new RelativeLayout(activity);
        row.addView(viewHolder.progressMeter, new LinearLayout.LayoutParams(meterSize, meterSize));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(24, 0, 0, 0);
        viewHolder.label = new TextView(activity);
        viewHolder.label.setTextSize(18);
        texts.addView(viewHolder.label);
        viewHolder.description = new TextView(activity);
        viewHolder.description.setVisibility(View.GONE);
        texts.addView(viewHolder.description);
        row.addView(texts);

        row.setTag(viewHolder);
        return row;
    }

    public TextView setUpProgressTextView(int percent) {
        TextView progressText = new TextView(activity);
        // A percent of 75 gives the text 75%; the RelativeLayout params below fill the parent.
        progressText.setText(percent + "%");
        progressText.setGravity(Gravity.CENTER);
        progressText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return progressText;
    }
}

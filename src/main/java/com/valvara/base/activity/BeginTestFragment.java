/*
 * Builds the detail pane in code from the topic held in the host activity's bundle, and opens that
 * topic's mock test when the button is pressed.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvara.base.R;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

/**
 * The detail pane: the selected topic and the button that begins its test.
 */
public class BeginTestFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs a TopicListFragmentActivity host; any other host throws
        // ClassCastException.
        final TopicListFragmentActivity activity = (TopicListFragmentActivity) getActivity();
        final Topic topic = activity.getBaseBundle().getTopic();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(activity);
        title.setTextSize(20);
        title.setText(topic.getTitle());
        layout.addView(title);

        TextView progress = new TextView(activity);
        // Both counts come from the topic's lists: with 10 question ids and 4 correct ones,
        // topic_progress gets 10 and then 4.
        progress.setText(getString(R.string.topic_progress, topic.getAllQuestionIds().size(), topic.getCorrectQuestionIds().size()));
        layout.addView(progress);

        Button beginTest = new Button(activity);
        beginTest.setText(R.string.begin_test);
        beginTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh bundle holding only this topic, so the host's own bundle is not handed
                // to the test.
                BaseBundle baseBundle = new BaseBundle();
                baseBundle.setTopic(topic);
                startActivity(activity.getIntentWithExtras(MockTestActivity.class, baseBundle));
            }
        });
        layout.addView(beginTest);
        return layout;
    }
}

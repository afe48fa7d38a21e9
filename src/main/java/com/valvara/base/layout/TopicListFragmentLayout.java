/*
 * Builds the topic screen in code and hands each view it creates back to the activity through its
 * setters. This lets the activity and its fragments reach the titles, the notes button, the pane
 * ids and the footer later. setUpListView is called separately, from the list fragment, to create
 * the ListView that the fragment returns as its view.
 */
package com.valvara.base.layout;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.TopicListFragmentActivity;

/**
 * The two-pane topic screen: titles and notes button above the topics list and the detail pane,
 * the footer bar below.
 */
public class TopicListFragmentLayout {

    public View setUpLayout(TopicListFragmentActivity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView mainTitle = new TextView(activity);
        mainTitle.setTextSize(22);
        mainTitle.setText(R.string.app_name);
        activity.setMainTitleView(mainTitle);
        root.addView(mainTitle);

        TextView subTitle = new TextView(activity);
        subTitle.setTextSize(18);
        activity.setSubTitleView(subTitle);
        root.addView(subTitle);

        Button btnNotes = new Button(activity);
        btnNotes.setText(R.string.notes);
        // Hidden until a topic with lessons is selected; the list fragment shows it then.
        btnNotes.setVisibility(View.GONE);
        btnNotes.setOnTouchListener(activity.notesButtonListener);
        activity.setBtnNotes(btnNotes);
        root.addView(btnNotes);

        // Fixed ids, so that a recreated activity finds its fragments' containers again.
        LinearLayout panes = new LinearLayout(activity);
        FrameLayout list = new FrameLayout(activity);
        list.setId(R.id.topic_list_container);
        // Width 0 with weight 1 on both panes splits the row evenly, so 1080 pixels become 540 and
        // 540.
        panes.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        FrameLayout detail = new FrameLayout(activity);
        detail.setId(R.id.topic_detail_container);
        panes.addView(detail, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        activity.setFragmentID(R.id.topic_list_container);
        activity.setDetailFragmentID(R.id.topic_detail_container);
        // Height 0 with weight 1 gives the panes all the height left over by the titles, the notes
        // button and the footer.
        root.addView(panes, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        FooterBar footerBar = new FooterBar(activity);
        activity.setFooterBar(footerBar);
        root.addView(footerBar);
        return root;
    }

    public void setUpListView(TopicListFragmentActivity activity) {
        activity.setListView(new ListView(activity));
    }
}

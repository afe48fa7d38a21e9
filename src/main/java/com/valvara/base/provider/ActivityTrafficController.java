package com.valvara.base.provider;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.valvara.base.R;
import com.valvara.base.activity.GoogleInAppPurchaseActivity;
import com.valvara.base.activity.MockTestActivity;
import com.valvara.base.activity.NotesActivity;
import com.valvara.base.activity.TopicListFragmentActivity;
import com.valvara.base.activity.TopicListSegmentedActivity;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

/**
 * Where each screen's buttons, menu items and topics lead.
 */
public class ActivityTrafficController {

    /**
     * Made before the activity's onCreate, so the listener only keeps the activity. The button
     * stays off until the activity resumes, so a second touch opens no second notes screen.
     */
    public static View.OnTouchListener getNotesButtonListener(final TopicListFragmentActivity activity) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setEnabled(false);
                    BaseBundle baseBundle = new BaseBundle();
                    baseBundle.setTopic(activity.getBaseBundle().getTopic());
                    activity.startActivity(activity.getIntentWithExtras(NotesActivity.class, baseBundle));
                }
                return false;
            }
        };
    }

    public static boolean onMenuOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.menu_buy_full_version) {
            activity.startActivity(new Intent(activity, GoogleInAppPurchaseActivity.class));
            return true;
        }
        return false;
    }

    /**
     * A locked topic, one with no questions, opens the purchase screen; any other its test.
     */
    public static void onTopicSelected(TopicListSegmentedActivity activity, Topic topic) {
        if (topic.getAllQuestionIds().size() == 0) {
            activity.startActivity(new Intent(activity, GoogleInAppPurchaseActivity.class));
        } else {
            BaseBundle baseBundle = new BaseBundle();
            baseBundle.setTopic(topic);
            activity.startActivity(activity.getIntentWithExtras(activity, MockTestActivity.class, baseBundle));
        }
    }
}

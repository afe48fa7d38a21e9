/*
 * Shows the topic list inside TopicListFragmentActivity and turns a tap on a topic into one of
 * three outcomes: the purchase screen, the mock test screen, or a fresh BeginTestFragment in the
 * host's detail container. The fragment keeps no list state of its own. It builds its view through
 * the host's layout object and reads topics and the shared BaseBundle from the host. It writes the
 * chosen topic and position back into that bundle, which the host saves across recreation.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvara.base.provider.TopicListHelper;
import com.valvara.base.util.Constants;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

public class TopicListFragment extends Fragment implements Constants {
/**
 * Set in onAttach; every later method relies on it being non-null, so none of them may run before
 * attachment.
 */
TopicListFragmentActivity sourceTopicListFragmentActivity;
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         // The cast ties this fragment to a TopicListFragmentActivity host; any other host fails
         // here with a ClassCastException.
         sourceTopicListFragmentActivity = (TopicListFragmentActivity) activity;
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is inflated here: getListView is read right after setUpListView, so that call
        // must leave a list view on the host, and the same view becomes this fragment's root.
        sourceTopicListFragmentActivity.getTopicListFragmentLayout().setUpListView(sourceTopicListFragmentActivity);
                sourceTopicListFragmentActivity.getListView().setOnItemClickListener(TopicListFragment.this.onItemClickListener);
                return sourceTopicListFragmentActivity.getListView();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the view exists, so the adapter goes onto the list view from onCreateView; the
        // flag is then cleared so the host treats full-version topics as not yet fetched.
        TopicListHelper.setAdapter(sourceTopicListFragmentActivity);
        sourceTopicListFragmentActivity.setAlreadyFetchedFullVersionTopics(false);
    }

AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // getChildCount counts only the rows currently on screen, not every adapter item.
        for (int i = 0; i < adapterView.getChildCount(); i++) { // deselect the previously selected item of the topics list
            adapterView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
        view.setBackgroundColor(Color.parseColor(ApplicationDetails.getListItemSelectorColor()));
        Topic topic = sourceTopicListFragmentActivity.getTopics().get(position);

        // Only an ordinary topic with questions is remembered; a mock test or an empty topic
        // resets the stored position to 0, so the host's onRestart and restore paths fall back to
        // the first topic.
        if (!topic.getTitle().equals(ApplicationDetails.getMockTestTopicName()) && topic.getAllQuestionIds().size() != 0) {
            ((TopicListFragmentActivity) getActivity()).getBaseBundle().setSelectedTopicPosition(position);
        } else {
            ((TopicListFragmentActivity) getActivity()).getBaseBundle().setSelectedTopicPosition(0);
        }

        // The empty check comes first, so a mock test topic with no question ids also opens the
        // purchase screen rather than the mock test.
        if (topic.getAllQuestionIds().size() == 0) {
            getActivity().startActivity(new Intent(getActivity(), GoogleInAppPurchaseActivity.class));
        } else if (topic.getTitle().equals(ApplicationDetails.getMockTestTopicName())) {
            // The mock test gets a new bundle holding only the topic, leaving the host's shared
            // bundle untouched.
            BaseBundle newBaseBundle = new BaseBundle();
            newBaseBundle.setTopic(topic);
            getActivity().startActivity(getIntentWithExtras(MockTestActivity.class, newBaseBundle));
        } else {
            ((TopicListFragmentActivity) getActivity()).getSubTitleView().setText(topic.getTitle());
            ((TopicListFragmentActivity) getActivity()).getBaseBundle().setTopic(topic);
            if (((TopicListFragmentActivity) getActivity()).getBaseBundle().getTopic().getHasLessons())
                ((TopicListFragmentActivity) getActivity()).getBtnNotes().setVisibility(View.VISIBLE);
            else
                ((TopicListFragmentActivity) getActivity()).getBtnNotes().setVisibility(View.GONE);

            // Removing the old detail fragment and adding a new BeginTestFragment in one
            // transaction restarts the detail pane for the newly chosen topic; plain commit()
            // throws if the host has already saved its state.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment detailFragment = getFragmentManager().findFragmentById(sourceTopicListFragmentActivity.getDetailFragmentID());
            if (detailFragment != null) {
                ft.remove(detailFragment);
            }
            BeginTestFragment startFragment = new BeginTestFragment();
            ft.add(sourceTopicListFragmentActivity.getDetailFragmentID(), startFragment);
            ft.commit();
        }
    }
};

    /**
     * Uses the same "BUNDLE_KEY" the activities read back; unlike the host's version it sets no
     * launch flags.
     */
    private Intent getIntentWithExtras(Class<?> cls, BaseBundle baseBundle) {
        Intent intent = new Intent(getActivity(), cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY", baseBundle);
        intent.putExtras(bundle);
        return intent;
    }

}

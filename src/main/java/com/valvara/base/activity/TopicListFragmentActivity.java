/*
 * Hosts a two-pane topic screen: a TopicListFragment in one fragment container and a
 * BeginTestFragment in the detail container, both driven by a shared BaseBundle that records the
 * chosen topic and its list position. onCreate sets window features before onCreation loads the
 * bundle from the launch intent or saved state. onCreation then loads topics and question ids
 * through TopicListHelper and builds the layout. On a fresh start it creates both fragments, and
 * after recreation it replaces only the detail one. onSaveInstanceState writes the bundle back
 * under the same key, and onRestart refreshes the topics and rebuilds the detail pane.
 */
package com.valvara.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvara.base.layout.FooterBar;
import com.valvara.base.layout.TopicListFragmentLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.TopicListHelper;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

public class TopicListFragmentActivity extends FragmentActivity implements Constants,TopicList {
    private TopicListFragmentLayout topicListFragmentLayout;
    private boolean alreadyFetchedFullVersionTopics;
    /**
     * Shared with TopicListFragment through getBaseBundle; it holds the selected topic and its
     * position and survives recreation through onSaveInstanceState.
     */
    private BaseBundle baseBundle = null;
    /**
     * Built during field initialisation, before onCreate runs, with this activity as its argument.
     */
    public View.OnTouchListener notesButtonListener = ActivityTrafficController.getNotesButtonListener(this);
    private ArrayList<Topic> topics;
    private ListView listView;
    private TextView mainTitleView;
    private TextView subTitleView;
    private Button btnNotes;
    /**
     * Container ids for the list and detail fragments; they start at 0 and are assigned only
     * through their setters, so they must be set before createFragments or recreateDetailFragment
     * run.
     */
    private int fragmentID;
    private int detailFragmentID;
    private FooterBar footerBar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, which is why this
        // precedes onCreation; subclasses can pick another feature by overriding
        // getWindowFeatureId.
        requestWindowFeature(getWindowFeatureId());
        // Full screen is used when the status bar is configured hidden, or when a custom question
        // screen runs on a screen that UIUtils does not report as big.
        if (!ApplicationDetails.isStatusBarVisible() || (ApplicationDetails.hasCustomQuestionScreen() && !UIUtils.isScreenLayoutSizeBig(this))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        onCreation(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler replaces the handler for every thread in the
        // process, not just for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ValvaraException(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return UIUtils.onDeviceMenuButtonClicked(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ActivityTrafficController.onMenuOptionsItemSelected(this, item);
    }

    protected void onCreation(Bundle savedInstanceState) {
        try {
            // Three sources for the bundle: a fresh launch of a topic-screen app starts empty,
            // other fresh launches take it from the intent extras, and a recreation takes the copy
            // written by onSaveInstanceState.
            if (savedInstanceState == null) {
                if (ApplicationDetails.getApplicationType() != Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN) {
                    baseBundle = (BaseBundle) getIntent().getExtras().getSerializable("BUNDLE_KEY");
                } else {
                    baseBundle = new BaseBundle();
                }
            } else {
                baseBundle = (BaseBundle) savedInstanceState.getSerializable("BUNDLE_KEY");
            }

            topics = TopicListHelper.refreshTopics(this, baseBundle);
            TopicListHelper.refreshQuestionIds(this, topics);

            topicListFragmentLayout = new TopicListFragmentLayout();
            // mainTitleView, subTitleView and btnNotes are read right after this call and are
            // assigned only through their setters, so the layout setup must fill them in.
            setContentView(topicListFragmentLayout.setUpLayout(this));

            // A fresh start always selects the first topic; a restore re-reads the topic at the
            // saved position, so that position must still lie inside the refreshed topic list.
            if (savedInstanceState == null) {
                baseBundle.setTopic(topics.get(0));
                baseBundle.setSelectedTopicPosition(0);
            } else {
                baseBundle.setTopic(topics.get(baseBundle.getSelectedTopicPosition()));
            }
            if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN) {
                mainTitleView.setText(baseBundle.getTopic().getMainTitle());
            } else if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_SCREEN) {
                mainTitleView.setText(NonPlistTopicNames.Practice.value);
            }

            subTitleView.setText(baseBundle.getTopic().getTitle());
            // The notes button is wired up here only when the first shown topic has lessons;
            // TopicListFragment later toggles its visibility per selected topic.
            if (baseBundle.getTopic().getHasLessons()) {
                btnNotes.setTag("TAG_NOTES_BUTTON");
                btnNotes.setVisibility(View.VISIBLE);
                btnNotes.setOnTouchListener(notesButtonListener);
            }

            // After recreation the fragment manager brings the existing fragments back itself, so
            // only the detail pane is replaced rather than adding a second list fragment.
            if (savedInstanceState == null) {
                createFragments();
            } else {
                recreateDetailFragment();
            }
        } catch (ValvaraException e) {
            e.handleMe(this);
        }
        // This runs even when a ValvaraException was handled above.
        if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN) {
            UIUtils.handleLastCrashIfAny(this);
        }
    }

    /**
     * Adds both fragments in one transaction; commit() needs the state not yet saved, which holds
     * when onCreation calls this on a fresh start.
     */
    public void createFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        BeginTestFragment startFragment = new BeginTestFragment();
        ft.add(detailFragmentID, startFragment, null);

        TopicListFragment topicListFragment = new TopicListFragment();
        ft.add(fragmentID, topicListFragment, null);
        ft.commit();
    }

    protected void onResume() {
        super.onResume();
        // Re-enables the notes button each time the activity returns to the foreground.
        btnNotes.setEnabled(true);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    protected void onRestart() {
        super.onRestart();
            // Refreshes helper data, then re-reads the topic at the stored position so the
            // subtitle matches the list; the buy button is hidden once the full version is
            // detected.
            TopicListHelper.refreshValuesOnRestart(this);
            baseBundle.setTopic(topics.get(baseBundle.getSelectedTopicPosition()));
            subTitleView.setText(baseBundle.getTopic().getTitle());

            if (Utils.isFullVersion(this)) {
                footerBar.buyFullVersionButton.setVisibility(View.GONE);
            }
            recreateDetailFragment();
    }

    /**
     * Swaps whatever is in the detail container for a new BeginTestFragment;
     * commitAllowingStateLoss lets this run even after state was saved, at the cost that the
     * change may be lost if the activity is then recreated.
     */
    public void recreateDetailFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment detailFragment = getSupportFragmentManager().findFragmentById(detailFragmentID);
        if (detailFragment != null) {
            ft.remove(detailFragment);
        }
        BeginTestFragment startFragment = new BeginTestFragment();
        ft.add(detailFragmentID, startFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Lazily falls back to the launch intent's extras when no bundle is set; with no extras it
     * still returns null.
     */
    public BaseBundle getBaseBundle() {
        if (baseBundle == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                baseBundle = (BaseBundle) extras.getSerializable("BUNDLE_KEY");
        }
        return baseBundle;
    }

    public Intent getIntentWithExtras(Class<?> cls, BaseBundle newBundle) {
        Intent intent = new Intent(this, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY", newBundle);
        // SINGLE_TOP makes Android deliver the intent to an existing instance of the target
        // activity already on top of the task instead of starting another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        return intent;
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreation reads on restore, which is how the selected position
        // survives recreation.
        outState.putSerializable("BUNDLE_KEY", baseBundle);
    }

    public int getFragmentID() {
        return fragmentID;
    }

    public void setFragmentID(int fragmentID) {
        this.fragmentID = fragmentID;
    }

    public int getDetailFragmentID() {
        return detailFragmentID;
    }

    public void setDetailFragmentID(int detailFragmentID) {
        this.detailFragmentID = detailFragmentID;
    }

    public TextView getMainTitleView() {
        return mainTitleView;
    }

    public void setMainTitleView(TextView mainTitleView) {
        this.mainTitleView = mainTitleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public void setSubTitleView(TextView subTitleView) {
        this.subTitleView = subTitleView;
    }

    public Button getBtnNotes() {
        return btnNotes;
    }

    public void setBtnNotes(Button btnNotes) {
        this.btnNotes = btnNotes;
    }

    /**
     * Finishes directly, so one back press always leaves this screen.
     */
    public void onBackPressed() {
        this.finish();
    }

    public TopicListFragmentLayout getTopicListFragmentLayout() {
        return topicListFragmentLayout;
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setAlreadyFetchedFullVersionTopics(boolean alreadyFetchedFullVersionTopics){
        this.alreadyFetchedFullVersionTopics = alreadyFetchedFullVersionTopics;
    }

    public ArrayList<Topic> getTopics() {
        return this.topics;
    }

    public void setListView(ListView listView){
        this.listView = listView;
    }
    public void setBaseBundle(BaseBundle baseBundle) throws ValvaraException{
        this.baseBundle  = baseBundle;
    }

    protected int getWindowFeatureId(){
        // Hides the title bar by default; onCreate requests whatever this returns.
        return Window.FEATURE_NO_TITLE;
    }

    public FooterBar getFooterBar() {
        return footerBar;
    }

    public void setFooterBar(FooterBar footerBar) {
        this.footerBar = footerBar;
    }
    public void setTopics(ArrayList<Topic> topics){this.topics = topics;}
    public boolean getAlreadyFetchedFullVersionTopics(){return alreadyFetchedFullVersionTopics;}

    /**
     * Satisfies the TopicList interface by returning this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}

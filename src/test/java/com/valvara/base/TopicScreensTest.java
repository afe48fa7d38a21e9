/*
 * Drives the topic screens under Robolectric with the app's sample data, whose topic names appear
 * in the assertions. It covers the two-pane list and its detail pane, the notes and mock test
 * launches, the sectioned list with progress percentages, and the crash recorder. The helpers find
 * views by child-index paths and read the next started activity after draining the main looper.
 * Clicks post their work, so each step idles the looper before it checks results.
 */
package com.valvara.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.base.activity.GoogleInAppPurchaseActivity;
import com.valvara.base.activity.MockTestActivity;
import com.valvara.base.activity.NotesActivity;
import com.valvara.base.activity.TopicListFragmentActivity;
import com.valvara.base.activity.TopicListSegmentedActivity;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.BaseBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    /**
     * Drains the looper first so that a start posted by a click has happened; when nothing was
     * started, getComponent is called on null and the test fails with NullPointerException, not an
     * assertion failure.
     */
    static Intent next(Activity from, Class<?> expected) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Each index steps one level down, so child(root, 0, 2) is the third child of root's first
     * child; a missing child gives null, which the next step can't descend.
     */
    static View child(View view, int... path) {
        for (int index : path) {
            view = ((ViewGroup) view).getChildAt(index);
        }
        return view;
    }

    private static String text(View view, int... path) {
        return ((TextView) child(view, path)).getText().toString();
    }

    /**
     * The child at the same index stands for the row, which holds only while the list is not
     * scrolled; the position is also passed as the row id.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void twoPaneScreenSelectsLocksAndUnlocksTopics() {
        ActivityController<TopicListFragmentActivity> controller = Robolectric.buildActivity(TopicListFragmentActivity.class).setup();
        TopicListFragmentActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // The first topic is selected on start, so its title shows as the subtitle and its notes
        // button is visible.
        assertEquals("Addition", activity.getSubTitleView().getText().toString());
        assertEquals(View.VISIBLE, activity.getBtnNotes().getVisibility());

        // Row 1 starts the purchase screen instead of being selected while the full version isn't
        // bought, as the end of this test shows.
        click(activity.getListView(), 1);
        next(activity, GoogleInAppPurchaseActivity.class);
        click(activity.getListView(), 2);
        assertEquals("Capitals", activity.getSubTitleView().getText().toString());
        assertEquals(View.GONE, activity.getBtnNotes().getVisibility());
        assertEquals("Capitals", text(activity.findViewById(R.id.topic_detail_container), 0, 0));

        // Recreating the activity must keep the selected topic in the detail pane, not fall back
        // to the first row.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Capitals", text(activity.findViewById(R.id.topic_detail_container), 0, 0));
        // Row 5 opens the mock test, whose bundled topic asks 6 questions.
        click(activity.getListView(), 5);
        BaseBundle mockTest = (BaseBundle) next(activity, MockTestActivity.class).getSerializableExtra("BUNDLE_KEY");
        assertEquals(6, mockTest.getTopic().getAllQuestionIds().size());
        shadowOf(activity).clickMenuItem(R.id.menu_buy_full_version);
        next(activity, GoogleInAppPurchaseActivity.class);

        // Setting the flag directly skips billing. The stop-restart-resume cycle makes the screen
        // read it again, which hides the buy button, and row 1 then selects in place without
        // starting any activity.
        Utils.fullVersionPurchaseSuccess(activity);
        controller.pause().stop().restart().resume();
        assertEquals(View.GONE, activity.getFooterBar().buyFullVersionButton.getVisibility());
        click(activity.getListView(), 1);
        assertEquals("Multiplication", activity.getSubTitleView().getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notesAndTestFromTheDetailPane() {
        TopicListFragmentActivity activity = Robolectric.buildActivity(TopicListFragmentActivity.class).setup().get();
        // A bare ACTION_UP touch reaches the notes button's touch handling, which starts the notes
        // screen and leaves the button disabled.
        activity.getBtnNotes().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(activity.getBtnNotes().isEnabled());
        // NotesActivity is built from the intent actually started, so it reads the topic as the
        // app passes it.
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, next(activity, NotesActivity.class)).setup().get();
        assertTrue(text(notes.findViewById(android.R.id.content), 0, 0).startsWith("To add two numbers"));

        ShadowLooper.idleMainLooper();
        // Child 2 of the detail pane's first child starts the topic's test.
        child(activity.findViewById(R.id.topic_detail_container), 0, 2).performClick();
        MockTestActivity test = Robolectric.buildActivity(MockTestActivity.class, next(activity, MockTestActivity.class)).setup().get();
        View screen = test.findViewById(android.R.id.content);
        assertEquals("2 + 3 = ?", text(screen, 0, 0));
        // Picks the choice at child index 2, 2 and then 3 for three questions; the score line then
        // reports two right.
        for (int choice : new int[]{2, 2, 3}) {
            child(screen, 0, choice).performClick();
        }
        assertEquals("Score: 2 right of 3", text(screen, 0, 0));
        // Once the score shows, child 1 finishes the test.
        child(screen, 0, 1).performClick();
        assertTrue(test.isFinishing());
    }

    @Test
    public void sectionedScreenOpensTopicsAndShowsProgress() {
        ActivityController<TopicListSegmentedActivity> controller = Robolectric.buildActivity(TopicListSegmentedActivity.class).setup();
        TopicListSegmentedActivity activity = controller.get();
        // The 7 rows include header rows, which aren't enabled, as row 3 checks.
        assertEquals(7, activity.listView.getCount());
        assertFalse(activity.listView.getAdapter().isEnabled(3));
        // performItemClick with a null view still reaches the listener; row 2 leads to the
        // purchase screen while the app is locked.
        activity.listView.performItemClick(null, 2, 2);
        next(activity, GoogleInAppPurchaseActivity.class);
        View capitals = activity.listView.getAdapter().getView(4, null, activity.listView);
        // With no progress the percentage is the row's first grandchild; after an answer it is
        // read at path 0, 1.
        assertEquals("0%", text(capitals, 0, 0));

        activity.listView.performItemClick(null, 4, 4);
        MockTestActivity test = Robolectric.buildActivity(MockTestActivity.class, next(activity, MockTestActivity.class)).setup().get();
        assertEquals("The capital of France?", text(test.findViewById(android.R.id.content), 0, 0));
        child(test.findViewById(android.R.id.content), 0, 2).performClick();
        // The row is built again with getView after the stop-restart-resume cycle, so 50% shows
        // only if the adapter reads the new progress.
        controller.pause().stop().restart().resume();
        capitals = activity.listView.getAdapter().getView(4, null, activity.listView);
        assertEquals("50%", text(capitals, 0, 1));
    }

    @Test
    public void uncaughtCrashIsShownOnceAtTheNextStart() {
        Throwable[] handedOn = new Throwable[1];
        // Records what is handed on instead of ending the run; it is installed before the activity
        // starts so the crash recorder keeps it as its previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn[0] = throwable);
        Robolectric.buildActivity(TopicListFragmentActivity.class).setup();
        IllegalStateException crash = new IllegalStateException("boom");
        // Calls the recorder directly: it commits the stack trace to preferences and passes the
        // crash on to the handler set above.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, handedOn[0]);

        // The next start shows the dialog and clears the record, so a third start adds no new
        // dialog.
        Robolectric.buildActivity(TopicListFragmentActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("IllegalStateException: boom"));
        Robolectric.buildActivity(TopicListFragmentActivity.class).setup();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}

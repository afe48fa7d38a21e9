package com.valvara.base.provider;

import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.valvara.base.activity.TopicList;
import com.valvara.base.activity.TopicListFragmentActivity;
import com.valvara.base.util.Constants;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

public class TopicListHelper {

    /**
     * The topics followed by the mock test. An app that opens this screen from its main screen
     * lists only the topics of the main title it was opened with.
     */
    public static ArrayList<Topic> refreshTopics(TopicList topicList, BaseBundle baseBundle) throws ValvaraException {
        ArrayList<Topic> topics = DataHandler.prepareTopicsForCarousel(topicList.getContext());
        if (ApplicationDetails.getApplicationType() != Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN) {
            ArrayList<Topic> section = new ArrayList<Topic>();
            for (Topic topic : topics) {
                if (topic.getMainTitle().equals(baseBundle.getTopic().getMainTitle())) {
                    section.add(topic);
                }
            }
            topics = section;
        }
        String mockTestName = ApplicationDetails.getMockTestTopicName();
        topics.add(new Topic(mockTestName, mockTestName, "", "", true, new ArrayList<String>()));
        return topics;
    }

    /**
     * The mock test, last in the list, asks the questions of every unlocked topic.
     */
    public static void refreshQuestionIds(TopicList topicList, ArrayList<Topic> topics) {
        DataHandler.setQuestionIdsFromTestStatistics(topicList.getContext(), topics);
        Topic mockTest = topics.get(topics.size() - 1);
        for (Topic topic : topics.subList(0, topics.size() - 1)) {
            mockTest.getAllQuestionIds().addAll(topic.getAllQuestionIds());
            mockTest.getCorrectQuestionIds().addAll(topic.getCorrectQuestionIds());
        }
    }

    public static void setAdapter(TopicListFragmentActivity activity) {
        ArrayList<String> titles = new ArrayList<String>();
        for (Topic topic : activity.getTopics()) {
            titles.add(topic.getTitle());
        }
        activity.getListView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
    }

    /**
     * Once the full version is bought its topics are fetched again, once; the progress is renewed
     * every time.
     */
    public static void refreshValuesOnRestart(TopicList topicList) {
        try {
            if (Utils.isFullVersion(topicList.getContext()) && !topicList.getAlreadyFetchedFullVersionTopics()) {
                topicList.setTopics(refreshTopics(topicList, topicList.getBaseBundle()));
                topicList.setAlreadyFetchedFullVersionTopics(true);
            }
            refreshQuestionIds(topicList, topicList.getTopics());
            ((BaseAdapter) topicList.getListView().getAdapter()).notifyDataSetChanged();
        } catch (ValvaraException e) {
            e.handleMe(topicList.getContext());
        }
    }
}

/*
 * The state TopicListHelper reads and writes: the context, the topic list, the bundle, the list
 * view, and the flag recording that the full-version topics were already fetched.
 */
package com.valvara.base.activity;

import android.content.Context;
import android.widget.ListView;

import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

/**
 * A screen that lists topics through TopicListHelper.
 */
public interface TopicList {
    Context getContext();

    ArrayList<Topic> getTopics();

    void setTopics(ArrayList<Topic> topics);

    BaseBundle getBaseBundle();

    ListView getListView();

    boolean getAlreadyFetchedFullVersionTopics();

    void setAlreadyFetchedFullVersionTopics(boolean alreadyFetchedFullVersionTopics);
}

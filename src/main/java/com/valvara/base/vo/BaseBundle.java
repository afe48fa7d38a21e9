/*
 * Carries a chosen topic and its list position from one screen to the next; it must stay
 * Serializable, and so must Topic, for an Intent extra to hold it.
 */
package com.valvara.base.vo;

import java.io.Serializable;

/**
 * What one screen hands to the next under "BUNDLE_KEY".
 */
public class BaseBundle implements Serializable {
    private Topic topic;
    private int selectedTopicPosition;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public int getSelectedTopicPosition() {
        return selectedTopicPosition;
    }

    public void setSelectedTopicPosition(int selectedTopicPosition) {
        this.selectedTopicPosition = selectedTopicPosition;
    }
}

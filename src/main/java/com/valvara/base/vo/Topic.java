/*
 * Holds one topic from the data file: its titles, description, lesson text, whether it is free,
 * and three id lists. questionIds is fixed when the topic is built. allQuestionIds and
 * correctQuestionIds start empty and are replaced by callers through their setters.
 */
package com.valvara.base.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class Topic implements Serializable {
    private final String mainTitle;
    private final String title;
    private final String description;
    private final String lessons;
    private final boolean free;
    /** The ids of the topic's questions in the data file, whether it is locked or not. */
    private final ArrayList<String> questionIds;
    /** The ids the topic asks: empty while it is locked. */
    private ArrayList<String> allQuestionIds = new ArrayList<String>();
    private ArrayList<String> correctQuestionIds = new ArrayList<String>();

    /**
     * The list passed in is kept, not copied, so later changes to it show through getQuestionIds.
     */
    public Topic(String mainTitle, String title, String description, String lessons, boolean free, ArrayList<String> questionIds) {
        this.mainTitle = mainTitle;
        this.title = title;
        this.description = description;
        this.lessons = lessons;
        this.free = free;
        this.questionIds = questionIds;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLessons() {
        return lessons;
    }

    public boolean getHasLessons() {
        // An empty lesson string counts as no lessons; a null one throws NullPointerException
        // here, because the constructor accepts null.
        return lessons.length() > 0;
    }

    public boolean isFree() {
        return free;
    }

    public ArrayList<String> getQuestionIds() {
        return questionIds;
    }

    public ArrayList<String> getAllQuestionIds() {
        return allQuestionIds;
    }

    /**
     * The setters store the given list itself; passing null makes the getter return null instead
     * of the empty default.
     */
    public void setAllQuestionIds(ArrayList<String> allQuestionIds) {
        this.allQuestionIds = allQuestionIds;
    }

    public ArrayList<String> getCorrectQuestionIds() {
        return correctQuestionIds;
    }

    public void setCorrectQuestionIds(ArrayList<String> correctQuestionIds) {
        this.correctQuestionIds = correctQuestionIds;
    }
}

/*
 * Parses topics.json from the assets again on every read; nothing is cached.
 * prepareTopicsForCarousel makes the Topics, and setQuestionIdsFromTestStatistics then fills each
 * topic's askable ids and already-right ids. prepareQuestions fetches question objects by id, and
 * saveAnswer updates the stored set of right ids that the next statistics call reads.
 */
package com.valvara.base.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Topic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Reads the topics and questions of assets/topics.json and keeps the test statistics: the ids of
 * the questions last answered right.
 */
public class DataHandler {
    /**
     * Preference key of the string set that holds the ids of questions whose latest answer was
     * right.
     */
    private static final String CORRECT_QUESTION_IDS = "CORRECT_QUESTION_IDS";

    private static JSONArray readTopics(Context context) throws ValvaraException {
        try (InputStream in = context.getAssets().open("topics.json")) {
            // The \\A delimiter matches only the start of input, so next() returns the whole file
            // as one string; an empty file makes next() throw NoSuchElementException, which the
            // catch below does not turn into a ValvaraException.
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            throw new ValvaraException(e);
        }
    }

    public static ArrayList<Topic> prepareTopicsForCarousel(Context context) throws ValvaraException {
        ArrayList<Topic> topics = new ArrayList<Topic>();
        try {
            JSONArray jsonTopics = readTopics(context);
            for (int i = 0; i < jsonTopics.length(); i++) {
                JSONObject jsonTopic = jsonTopics.getJSONObject(i);
                JSONArray questions = jsonTopic.getJSONArray("questions");
                ArrayList<String> questionIds = new ArrayList<String>();
                for (int j = 0; j < questions.length(); j++) {
                    questionIds.add(questions.getJSONObject(j).getString("id"));
                }
                // mainTitle, title, description and free are required and throw JSONException when
                // missing, while a missing lessons field reads as an empty string.
                topics.add(new Topic(jsonTopic.getString("mainTitle"), jsonTopic.getString("title"),
                        jsonTopic.getString("description"), jsonTopic.optString("lessons"),
                        jsonTopic.getBoolean("free"), questionIds));
            }
        } catch (JSONException e) {
            throw new ValvaraException(e);
        }
        return topics;
    }

    /**
     * Each main title with the titles of its topics, in the order of the topics list.
     */
    public static LinkedHashMap<String, ArrayList<String>> prepareTopicNamesAndSubTopicNames(Context context) throws ValvaraException {
        LinkedHashMap<String, ArrayList<String>> names = new LinkedHashMap<String, ArrayList<String>>();
        for (Topic topic : prepareTopicsForCarousel(context)) {
            // The LinkedHashMap keeps main titles in order of first appearance: topics A/x, B/y,
            // A/z give A with x and z, then B with y.
            if (!names.containsKey(topic.getMainTitle())) {
                names.put(topic.getMainTitle(), new ArrayList<String>());
            }
            names.get(topic.getMainTitle()).add(topic.getTitle());
        }
        return names;
    }

    /**
     * A topic that is not free asks no question until the full version is bought.
     */
    public static void setQuestionIdsFromTestStatistics(Context context, List<Topic> topics) {
        // A missing key reads as an empty set, so no answer counts as right yet.
        Set<String> correctIds = Utils.getPreferences(context).getStringSet(CORRECT_QUESTION_IDS, new HashSet<String>());
        boolean fullVersion = Utils.isFullVersion(context);
        for (Topic topic : topics) {
            ArrayList<String> allIds = new ArrayList<String>();
            ArrayList<String> correct = new ArrayList<String>();
            // A locked topic keeps empty lists, and the screens take empty lists as the sign to
            // open the purchase screen.
            if (topic.isFree() || fullVersion) {
                allIds.addAll(topic.getQuestionIds());
            }
            // Only ids the topic can ask are checked, so a right answer stored for a locked topic
            // does not count.
            for (String id : allIds) {
                if (correctIds.contains(id)) {
                    correct.add(id);
                }
            }
            topic.setAllQuestionIds(allIds);
            topic.setCorrectQuestionIds(correct);
        }
    }

    /**
     * The questions with these ids, in the order of the ids.
     */
    public static ArrayList<JSONObject> prepareQuestions(Context context, List<String> questionIds) throws ValvaraException {
        LinkedHashMap<String, JSONObject> questions = new LinkedHashMap<String, JSONObject>();
        try {
            JSONArray jsonTopics = readTopics(context);
            for (int i = 0; i < jsonTopics.length(); i++) {
                JSONArray jsonQuestions = jsonTopics.getJSONObject(i).getJSONArray("questions");
                for (int j = 0; j < jsonQuestions.length(); j++) {
                    questions.put(jsonQuestions.getJSONObject(j).getString("id"), jsonQuestions.getJSONObject(j));
                }
            }
        } catch (JSONException e) {
            throw new ValvaraException(e);
        }
        ArrayList<JSONObject> asked = new ArrayList<JSONObject>();
        for (String id : questionIds) {
            // An id absent from the file adds null, and a repeated id adds the same question
            // again.
            asked.add(questions.get(id));
        }
        return asked;
    }

    public static void saveAnswer(Context context, String questionId, boolean right) {
        SharedPreferences preferences = Utils.getPreferences(context);
        // Copied before changing, because the set returned by getStringSet must not be modified in
        // place.
        Set<String> correctIds = new HashSet<String>(preferences.getStringSet(CORRECT_QUESTION_IDS, new HashSet<String>()));
        if (right) {
            correctIds.add(questionId);
        } else {
            // A wrong answer removes the id, so only the latest answer to each question counts.
            correctIds.remove(questionId);
        }
        preferences.edit().putStringSet(CORRECT_QUESTION_IDS, correctIds).apply();
    }
}

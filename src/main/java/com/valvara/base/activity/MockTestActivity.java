/*
 * Draws each question in code into one vertical layout that is cleared and refilled every time.
 * The topic's ids come in the intent's bundle, and DataHandler turns them into question objects.
 * Every choice button calls onAnswer, which saves the answer, advances the index and redraws.
 * After the last question the score and a close button appear.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.BaseBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the questions of the topic it is opened with, one at a time, and keeps each answer in the
 * test statistics.
 */
public class MockTestActivity extends BaseActivity {
    /**
     * Question objects in the order of the topic's ids; currentQuestion indexes into this list and
     * equals its size once every question has been answered.
     */
    private ArrayList<JSONObject> questions;
    private int currentQuestion;
    private int rightAnswers;
    private LinearLayout layout;

    @Override
    protected void onCreation(Bundle savedInstanceState) {
        // The intent must carry a BaseBundle under BUNDLE_KEY; with no extras at all, getExtras
        // returns null and this line throws NullPointerException.
        BaseBundle baseBundle = (BaseBundle) getIntent().getExtras().getSerializable("BUNDLE_KEY");
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        try {
            questions = DataHandler.prepareQuestions(this, baseBundle.getTopic().getAllQuestionIds());
            showQuestion();
        } catch (ValvaraException e) {
            e.handleMe(this);
        }
    }

    private void showQuestion() throws ValvaraException {
        layout.removeAllViews();
        TextView text = new TextView(this);
        text.setTextSize(20);
        layout.addView(text);
        // With 5 questions, the fifth answer makes currentQuestion 5, so the score is shown and
        // questions.get is never called out of range; an empty list comes straight here and shows
        // 0 of 0.
        if (currentQuestion == questions.size()) {
            text.setText(getString(R.string.test_score, rightAnswers, questions.size()));
            Button close = new Button(this);
            close.setText(R.string.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            layout.addView(close);
            return;
        }
        try {
            final JSONObject question = questions.get(currentQuestion);
            text.setText(question.getString("text"));
            JSONArray choices = question.getJSONArray("choices");
            for (int i = 0; i < choices.length(); i++) {
                // The answer field is the zero-based index of the right choice; each button
                // captures whether it is that choice.
                final boolean right = i == question.getInt("answer");
                Button choice = new Button(this);
                choice.setText(choices.getString(i));
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAnswer(question.optString("id"), right);
                    }
                });
                layout.addView(choice);
            }
        } catch (JSONException e) {
            throw new ValvaraException(e);
        }
    }

    private void onAnswer(String questionId, boolean right) {
        DataHandler.saveAnswer(this, questionId, right);
        if (right) {
            rightAnswers++;
        }
        currentQuestion++;
        try {
            showQuestion();
        } catch (ValvaraException e) {
            e.handleMe(this);
        }
    }
}

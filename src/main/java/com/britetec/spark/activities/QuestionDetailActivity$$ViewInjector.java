/*
 * Binds QuestionDetailActivity's view fields to views found in the given source. For each field it
 * asks the ButterKnife finder for a required id, then casts the result to the field's type. The
 * activity's ButterKnife.inject(this) call reaches this inject after setContentView, so every id
 * here must exist in that layout; reset later clears the same fields.
 */
package com.britetec.spark.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class QuestionDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.QuestionDetailActivity target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent; a view of another
    // type fails at the cast instead.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvLabel, "field 'tvLabel'");
    target.tvLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.added_questions, "field 'added_questions'");
    target.added_questions = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.answerLayout, "field 'answerLayout'");
    target.answerLayout = (LinearLayout) view;
  }

  /**
   * Sets every field inject assigned back to null, so the activity stops holding its views.
   */
  public static void reset(com.britetec.spark.activities.QuestionDetailActivity target) {
    target.time = null;
    target.title = null;
    target.tvLabel = null;
    target.added_questions = null;
    target.etContent = null;
    target.submitBtn = null;
    target.answerLayout = null;
  }
}

/*
 * Shows one question with its follow-up questions and answers, and lets the user post an answer.
 * onCreate reads the question id from the intent and requests the detail. Both http helpers are
 * handed this activity, and finished requests come back through onRequestSuccess: code 3 fills the
 * header views and mounts the answer fragment, and code 1 confirms a posted answer. onClick feeds
 * the answer box into the AnswerHttp built for that id. The fragment and question fields stay null
 * until a detail response arrives while the user is logged in.
 */
package com.britetec.spark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Question;
import com.britetec.spark.fragments.QuestionDetailAnswerFragment;
import com.britetec.spark.http.AnswerHttp;
import com.britetec.spark.http.GetQuestionDetailHttp;
import com.britetec.spark.utils.LoginUtil;

import java.util.List;

public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.time)
	TextView time;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.tvLabel)
	TextView tvLabel;
	@InjectView(R.id.added_questions)
	LinearLayout added_questions;
	
	@InjectView(R.id.etContent)
	EditText etContent;
	
	@InjectView(R.id.submitBtn)
	TextView submitBtn;
	@InjectView(R.id.answerLayout)
	LinearLayout answerLayout;
	
	
	private AnswerHttp http;
	private String source;
	private String id;
	private QuestionDetailAnswerFragment fragment;
	
	//获取问题详情的http
	private GetQuestionDetailHttp getQuestionDetailHttp = new GetQuestionDetailHttp(this, this);
	private Question question;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		ButterKnife.inject(this);
		
		Intent intent = getIntent();
		source = intent.getStringExtra("source");
		if(TextUtils.equals("pushMessage", source)){
			id = intent.getStringExtra("id");
			getQuestionDetailHttp.requestQuestionDetail(id);
		}else{
			id = intent.getStringExtra("id");
			getQuestionDetailHttp.requestQuestionDetail(id);
		}
		Log.i("http", "id=" + id);
		// Created after id is read, so every answer it submits goes to this question.
		http = new AnswerHttp(this, this, id);
		submitBtn.setOnClickListener(this);
		tvLabel.setOnClickListener(this);
		
		//是否关闭提交功能
		if(!getIntent().getBooleanExtra("isopen", true)){
			etContent.setEnabled(false);
			etContent.setHint("该问题已关闭，不提供回复功能");
			submitBtn.setClickable(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("问题详情");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Code 1: the answer box is cleared; with a fragment the answer list reloads, otherwise
		// the detail request is sent again, and that response builds one.
		if(requestCode == 1){
			UiUtil.showLongToast(this, "提交成功");
			etContent.setText(null);
			//刷新答案; before a login the answers were not shown yet, so the detail is loaded again
			if (fragment != null) {
				fragment.refresh();
			} else {
				getQuestionDetailHttp.requestQuestionDetail(id);
			}
		}
		
		if(requestCode == 3){
			// Code 3: the fragment is built only after the login check passes; its boolean is true
			// only when the question's user id equals the logged-in user's id.
			question = getQuestionDetailHttp.getQuestion();
			
			if(LoginUtil.checkLogin(this, true)){
				if(question.getUserId().equals(AppHolder.getInstance().getUser().getId())){
					fragment = new QuestionDetailAnswerFragment(id, true);
				}else{
					fragment = new QuestionDetailAnswerFragment(id, false);
				}
				setDataToView();
			}
		}
	}
	
	
	private void setDataToView(){
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace: a recreated screen already holds the answer list it had
		ft.replace(R.id.container , fragment);
		ft.commit();
		
		
		// Author name and creation time are joined by one space, e.g. name X and time 10:00 show
		// as "X 10:00".
		time.setText(question.getUserName() + " " + question.getCreatetime());
		title.setText(question.getContent());
		tvLabel.setText(question.getLables());
		
		List<Question> addedList = question.getAddedLlist();
		// The follow-up block becomes visible only with at least one entry; each entry inflates
		// its own row, whose local title and time hide the activity fields of the same names.
		if(addedList != null && addedList.size() > 0){
			added_questions.setVisibility(View.VISIBLE);
			for(Question questionItem : addedList){
				View view = LayoutInflater.from(this).inflate(R.layout.item_addedlist, null);
				TextView title = (TextView)view.findViewById(R.id.title);
				TextView time = (TextView)view.findViewById(R.id.time);
				title.setText(questionItem.getContent());
				time.setText(questionItem.getCreatetime());
				added_questions.addView(view);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v == submitBtn){
			// Login is checked before the text is read; a tap while not logged in goes no further
			// here.
			if(!LoginUtil.checkLogin(this, true))return;
			
			
			String content = etContent.getText().toString();
			// isEmpty only rejects zero length, so text made only of spaces is still submitted.
			if(TextUtils.isEmpty(content)){
				UiUtil.showLongToast(this, "答案不能为空");
			}else{
				http.submitAnswer(content);
				showProgressWithText(true, "正在提交");
			}
		}
		
		if(v == tvLabel){
			
			
		}
	}
	
}

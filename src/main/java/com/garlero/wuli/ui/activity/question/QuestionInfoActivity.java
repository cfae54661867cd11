/*
 * Shows one question's title and content. onCreate reads QUESTION_ID from the intent and calls
 * loadQuestion, which shows the loading state and sends TopicEndpoint.INFO with that id. The
 * request callback only sets the message code, and onUnhandledMessage then shows the error state
 * or fills the two text views and hides the loading views. onResultReceived runs the same load
 * again.
 */
package com.garlero.wuli.ui.activity.question;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import app.model2.ApiResult;
import app.model.qa.QuestionInfo;
import app.api.endpoint.TopicEndpoint;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.LoadingActivity;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;

import java.util.HashMap;

public class QuestionInfoActivity extends LoadingActivity {
	
	public TextView questionTitleView;
	public TextView questionContentView;
	
	public long questionId;
	
	@Override
	public void onResultReceived() {
		loadQuestion();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_info);
		initViews();
		setActionVisible(false);
		initLoadingViews();
		questionId = getIntent().getLongExtra("QUESTION_ID", 0);
		// Ids of 0 or below, including the default when the extra is missing, finish the screen.
		if (questionId <= 0) finish();
		questionTitleView = (TextView) findViewById(R.id.question_title);
		questionContentView = (TextView) findViewById(R.id.question_content);
		loadQuestion();
	}
	
	@Override
	public void onUnhandledMessage(Message msg) {
		// Codes come from the RequestCallback in loadQuestion: 0 carries error text in msg.obj, 1
		// carries a QuestionInfo or null.
		switch (msg.what) {
			case 0:
				showErrorState(String.valueOf(msg.obj));
				break;
			case 1:
				QuestionInfo data = (QuestionInfo) msg.obj;
				// A null result clears both views rather than keeping earlier text.
				if (data == null) {
					questionTitleView.setText("");
					questionContentView.setText("");
				} else {
					questionTitleView.setText(data.getTitle());
					questionContentView.setText(data.getContent());
				}
				hideLoading();
				break;
		}
	}
	
	/** 加载问题信息 */
	public final void loadQuestion() {
		showLoadingState(null);
		// The id is sent as a long under the key questionId.
		HashMap<String, Object> params = new HashMap<String, Object>() {{
			put("questionId", questionId);
		}};
		sendRequestWithBody(TopicEndpoint.INFO, params, new TypeToken<ApiResult<QuestionInfo>>() {
		}, new BaseActivity.RequestCallback() {
			@Override
			public void fillMessage(Message msg) {
				msg.what = 0;
			}
			
			@Override
			public void fillMessageWithResult(Message msg, ApiResult apiResult) {
				msg.what = 1;
			}
		});
	}
}

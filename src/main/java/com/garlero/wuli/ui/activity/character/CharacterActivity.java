/*
 * Shows the details of one Chinese character passed in the "charter" intent extra. onCreate reads
 * the extra and finishes at once when it is missing or empty; otherwise it binds seven text views
 * and calls queryWordInfo. queryWordInfo shows the loading state and posts a request whose
 * callbacks only set a message code. The base class then delivers those messages to
 * onUnhandledMessage: code 0 carries an error string, and code 1 carries a QuestionDetail whose
 * fields fill the views, with list fields joined by joinWords.
 */
package com.garlero.wuli.ui.activity.character;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import app.api.endpoint.WordEndpoint;
import app.model2.ApiResult;
import app.model.question.QuestionDetail;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.LoadingActivity;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;

import java.util.HashMap;
import java.util.List;

/**
 * 查看汉字信息
 */

public class CharacterActivity extends LoadingActivity {
    public static final String TAG = CharacterActivity.class.getSimpleName();

    public TextView wordView;
    public TextView pinyinView;
    public TextView radicalView;
    public TextView strokeCountView;
    public TextView strokeOrderView;
    public TextView traditionalView;
    public TextView wubiView;

    /**
     * The character being looked up. It is set only from the intent in onCreate and is sent as the
     * "word" request parameter.
     */
    public String word;

    /**
     * 查询汉字信息
     */
    @Override
    public void onResultReceived() {
        // Reuses queryWordInfo, so a refresh shows the same loading state and sends the same
        // request as the first open.
        queryWordInfo();
    }

    /**
     * Sends WordEndpoint.WORD_INFO with the single parameter word, and a TypeToken so the response
     * parses as ApiResult<QuestionDetail>. The callbacks set only msg.what, 0 for failure and 1
     * for a result, which are the codes onUnhandledMessage switches on.
     */
    public final void queryWordInfo() {
        showLoadingState(null);

        TypeToken<ApiResult<QuestionDetail>> resultType = new TypeToken<ApiResult<QuestionDetail>>() { };
        // The anonymous HashMap subclass reads word when its initializer runs, which is at this
        // call, so later changes to word are not sent.
        sendRequestWithBody(WordEndpoint.WORD_INFO, new HashMap<String, String>() {{
            put("word", word);
        }}, resultType, new BaseActivity.RequestCallback() {

            @Override
            public void fillMessage(Message msg) {
                msg.what = 0;
            }

            @Override
            public void fillMessageWithResult(Message msg, ApiResult result) {
                msg.what = 1;
            }

        });
    }

    /**
     * Returns null for a null or empty list, so the bound TextView shows nothing. Otherwise it
     * puts a space before every element after the first. For example, ["hǎo","hào"] gives "hǎo
     * hào".
     */
    public final String joinWords(List<String> words) {
        if (words == null || words.size() == 0)
            return null;

        StringBuilder stringBuilder = new StringBuilder();
        for (String word : words) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(word);
        }
        return stringBuilder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_info);
        this.initViews();

        setActionVisible(false);

        // The extra is read only when the current thread has a Looper. A missing or empty value
        // finishes the screen and returns before any view lookup or request.
        if (Looper.myLooper() != null) {
            word = getIntent().getStringExtra("charter");
            if (word == null || word.length() == 0) {
                finish();
                return;
            }
        }
        wordView = (TextView) findViewById(R.id.Word);
        pinyinView = (TextView) findViewById(R.id.PinYin);
        radicalView = (TextView) findViewById(R.id.Radical);
        strokeCountView = (TextView) findViewById(R.id.Stroke);
        strokeOrderView = (TextView) findViewById(R.id.StrokeOrder);
        traditionalView = (TextView) findViewById(R.id.Traditional);
        wubiView = (TextView) findViewById(R.id.WuBi);
        // The views must be bound before the query, because the reply handler writes straight into
        // them.
        queryWordInfo();
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // On failure msg.obj is the error text, which is shown both as a toast and in the
                // error state.
                String error = (String) msg.obj;
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                showErrorState(error);
                break;
            }

            case 1: {
                QuestionDetail questionDetail = (QuestionDetail) msg.obj;
                // A null detail means the call returned no data, so the error state replaces the
                // loading view and no field is touched.
                if (questionDetail == null) {
                    showErrorState("未能查询到该汉字信息，可反馈作者大大");
                    break;
                }
                wordView.setText(questionDetail.getWd());
                pinyinView.setText(joinWords(questionDetail.getPys()));
                radicalView.setText(questionDetail.getBs());
                // String.valueOf turns the stroke count into text, so 6 is shown as "6".
                strokeCountView.setText(String.valueOf(questionDetail.getBh()));
                strokeOrderView.setText(joinWords(questionDetail.getbShun()));
                traditionalView.setText(questionDetail.getFt());
                wubiView.setText(questionDetail.getWb());
                // Loading is hidden only after every view has been filled.
                hideLoading();
                break;
            }
        }
    }
}

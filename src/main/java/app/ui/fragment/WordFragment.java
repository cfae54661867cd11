/*
 * Loads one QuestionListData from HomeEndpoint.HOME_WORD as soon as the activity is created,
 * showing the loading state until its reply arrives. The reply comes back through uiHandler to
 * handleMessage: code 0 shows msg.obj as the error text, and code 1 shows the content, draws the
 * wd of getEyOne in characterView and adds rows built from getRecList to recListLayout. statusIcon
 * is wired to a reload listener so the request can be sent again.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.view.character.CharacterView;

import app.api.endpoint.HomeEndpoint;
import app.model2.ApiResult;
import app.model.question.QuestionListData;
import app.ui.listeners.BaseActivity;

public class WordFragment extends BaseStateFragment {

    public TextView wordText;

    public CharacterView characterView;

    public LinearLayout recListLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_word, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews and setupHandler run before statusIcon is used and before the request below,
        // which is handed uiHandler for its reply.
        bindViews();
        setupHandler(this);
        View root = getView();
        if (root != null) {
            wordText = (TextView) root.findViewById(R.id.word);
            characterView = (CharacterView) root.findViewById(R.id.character_view);
            recListLayout = (LinearLayout) root.findViewById(R.id.rec_list_layout);
            wordText.setOnClickListener(new SearchClickListener(this));
            ReloadClickListener reloadOnClickListener = new ReloadClickListener(this);
            statusIcon.setOnClickListener(new ConditionalClickListener(this, reloadOnClickListener));
            loadWordOfDay();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive after destruction are dropped before any view is touched.
        if (destroyed) {
            return;
        }
        switch (msg.what) {
            case 0:
                String errorMessage = (String) msg.obj;
                showError(errorMessage);
                break;
            case 1:
                // Content is made visible before characterView and recListLayout are filled from
                // the reply.
                showContent();
                QuestionListData questionListData = (QuestionListData) msg.obj;
                characterView.setCharacter(questionListData.getEyOne().getWd());
                CharacterView.addCharacterRows(getContext(), recListLayout, questionListData.getRecList(), true);
                break;
        }
    }

    public final void loadWordOfDay() {
        showLoading(null);
        BaseActivity baseActivity = WuLiApplication.getCurrentActivity();
        if (baseActivity == null) {
            return;
        }
        TypeToken token = new TypeToken<ApiResult<QuestionListData>>() {
        };
        baseActivity.sendRequest(HomeEndpoint.HOME_WORD, token, new BaseActivity.RequestCallback() {
                    @Override
                    public void fillMessage(Message m) {
                        m.what = 0;
                    }

                    @Override
                    public void fillMessageWithResult(Message m, ApiResult result) {
                        m.what = 1;
                    }
                },
                uiHandler);
    }
}

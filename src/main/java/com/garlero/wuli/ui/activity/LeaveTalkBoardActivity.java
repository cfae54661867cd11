/*
 * Shows the message board as a list that grows page by page inside a scroll view. loadNextPage and
 * reloadFirstPage both send the shared pageRequest to LeaveEndpoint.LIST. They differ in the page
 * they ask for and in the message code a successful reply gets: 2 for a following page, 4 for a
 * fresh first page, and 1 for a failure. onUnhandledMessage turns those replies into LeaveTalkView
 * rows, keeps a LoadMessageView footer at the bottom and updates loadState, which decides whether
 * another page may be requested.
 */
package com.garlero.wuli.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.endpoint.LeaveEndpoint;
import app.model2.ApiResult;
import app.model2.BaseModel;
import app.model2.entity.LeaveTalk;
import app.ui.listeners.LeaveTalkBoardTouchListener;
import app.ui.listeners.LeaveTalkItemHolder;
import app.ui.listeners.LoadingActivity;
import app.ui.listeners.PraiseUpdater;
import app.ui.view.LeaveTalkView;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.LoadMessageView;

import java.util.List;

public class LeaveTalkBoardActivity extends LoadingActivity {

    public ScrollView scrollView;
    public LinearLayout listContainer;
    public TextView emptyView;
    public LoadMessageView loadMessageView;
    /**
     * One request object is reused for every list call, and its page number is changed in place
     * before each send.
     */
    public BaseModel pageRequest;
    /**
     * loadNextPage proceeds only from -1 or 1, so calls made while a page is loading or after the
     * end was reached do nothing. reloadFirstPage neither checks nor sets this field.
     */
    public int loadState = -1; // -1:未操作过 0:加载中 1:加载完一页数据 2:已刷新到最底部, 再也没有数据了

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_talk_board);
        initViews();
        titleView.setText(R.string.leave_talk_board);
        emptyView = (TextView) findViewById(R.id.refresh);
        scrollView = (ScrollView) findViewById(R.id.list_scroll);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        scrollView.setOnTouchListener(new LeaveTalkBoardTouchListener(this));
        loadNextPage();
    }

    /**
     * Reuses pageRequest with page 0, or creates it if no request has been made yet. A successful
     * reply is tagged 4, so the handler clears the list before filling it.
     */
    public final void reloadFirstPage(){
        if(pageRequest == null) {
            pageRequest = new BaseModel();
        }else {
            pageRequest.setPage(0);
        }
        // An anonymous TypeToken subclass keeps the generic type ApiResult<List<LeaveTalk>>
        // available at runtime, so the reply can be parsed into a typed list.
        TypeToken type = new TypeToken<ApiResult<List<LeaveTalk>>>(){};
        this.sendRequestWithBody(LeaveEndpoint.LIST, this.pageRequest, type, new RequestCallback() {
            @Override
            public void fillMessage(Message msg) {
                msg.what = 1;
            }

            @Override
            public void fillMessageWithResult(Message msg, ApiResult apiResult) {
                msg.what = 4;
            }
        });
    }

    public final void loadNextPage(){
        if(loadState != -1 && loadState != 1)
            return;
        // Marking the load as in progress before sending stops repeated calls from firing
        // duplicate requests for the same page.
        loadState = 0;
        if(pageRequest == null) {
            pageRequest = new BaseModel();
        }else {
            // For example, after page 0 is shown loadState is 1, so the next call asks for page 1.
            // The very first call uses the new BaseModel's own initial page.
            pageRequest.setPage(pageRequest.getPage() + 1);
        }
        // The footer exists only after a first page with data has arrived. It is appended below
        // the rows so a loading hint shows while the next page is fetched.
        if(loadMessageView != null)
            listContainer.addView(loadMessageView);
        TypeToken type = new TypeToken<ApiResult<List<LeaveTalk>>>(){};
        this.sendRequestWithBody(LeaveEndpoint.LIST, this.pageRequest, type, new RequestCallback() {
            @Override
            public void fillMessage(Message msg) {
                msg.what = 1;
            }

            @Override
            public void fillMessageWithResult(Message msg, ApiResult apiResult) {
                msg.what = 2;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the result LeaveTalkActivity sets after a message is published.
        if(resultCode == 1){
            reloadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fab_leave_talk: // 留言
                startActivityForResult(new Intent(this, LeaveTalkActivity.class), 1);
                break;
            case R.id.refresh: // 重新刷新第一页数据
                reloadFirstPage();
                break;
        }
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what){
            // Case 4 falls through into case 2. Clearing the rows and dropping the footer
            // reference makes the shared branch treat the reply as a first page.
            case 4: // 刷新第一页
                loadMessageView = null;
                listContainer.removeAllViews();
            case 2: // 加载后续页已完成
                listContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                List<LeaveTalk> leaveTalkList = (List<LeaveTalk>) msg.obj;
                if(leaveTalkList != null && leaveTalkList.size() != 0) { // 有数据
                    loadState = 1;
                    // On a first page the footer is created but not added; loadNextPage attaches
                    // it when the next page is requested. On later pages the trailing footer is
                    // removed, so new rows follow the last row and not the hint.
                    if(loadMessageView == null){
                        loadMessageView = new LoadMessageView(this);
                        loadMessageView.setMessage(R.string.loading);
                    }else {
                        if(listContainer.getChildCount() > 0){
                            View v = listContainer.getChildAt(listContainer.getChildCount() - 1);
                            if(v instanceof LoadMessageView) { // 移除“加载中”或者“没有更多数据”的提示
                                listContainer.removeView(v);
                            }
                        }
                    }
                    LeaveTalkView leaveTalkView;
                    for(LeaveTalk leaveTalk : leaveTalkList){
                        leaveTalkView = new LeaveTalkView(this, leaveTalk, new LeaveTalkItemHolder(this, leaveTalk));
                        listContainer.addView(leaveTalkView);
                    }
                }else { // 没有数据
                    // An empty reply stops paging. With no footer this is an empty first page, so
                    // emptyView asks for a tap to refresh; otherwise the footer already at the
                    // bottom switches to the no-more-data message.
                    loadState = 2;
                    if(loadMessageView == null){
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(R.string.no_data_click_to_refresh);
                    }else {
                        loadMessageView.setStatus(1);
                        loadMessageView.setMessage(R.string.no_more_data);
                    }
                }
                break;
            case 1: // 加载失败
                // INVISIBLE keeps the list's space while the error text is shown in emptyView. Its
                // id is the refresh id that onClick maps to reloadFirstPage.
                listContainer.setVisibility(View.INVISIBLE);
                emptyView.setText(String.valueOf(msg.obj));
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 6: // 加载点赞
                LeaveTalk leaveTalk = (LeaveTalk) msg.obj;
                if(leaveTalk == null){
                    return;
                }
                Bundle data = msg.getData();
                // The record id comes from the data bundle and the praise count from the LeaveTalk
                // in obj. PraiseUpdater is posted to the handler to run as a later step.
                long id = data.getLong("id");
                int praise = leaveTalk.getPraise();
                this.handler.post(new PraiseUpdater(this, id, praise));
                break;
            case 5: // 显示提示
                showToast(String.valueOf(msg.obj));
                break;
        }
    }
}

/*
 * Shows question categories as a row of QuestionClassView items and pages the question list of the
 * checked one into a ListView. onActivityCreated installs the adapter and the scroll listener,
 * then requests the categories. Reply code 3 builds the row and calls selectCategory(0), which
 * resets the list and page and calls loadMore. Page replies 0 and 1 return through uiHandler into
 * handleMessage, which appends items or rolls the page back; pageParams and loading are shared by
 * all these paths.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;

import java.util.ArrayList;
import java.util.List;

import app.api.endpoint.TopicEndpoint;
import app.model.ClassInfo;
import app.model2.ApiResult;
import app.model.qa.QuestionClass;
import app.model.qa.QuestionInfo;
import app.ui.adapter.QuestionListAdapter;
import app.ui.listeners.BaseActivity;
import app.ui.question.QuestionClassView;

/**
 * 题库分类及题目列表界面，滑动接近底部时分页加载
 */
public class ClassListFragment extends BaseStateFragment {

    public static final String TAG = ClassListFragment.class.getSimpleName();

    public LinearLayout categoryLayout;

    public ListView listView;

    /**
     * Request body for the list endpoint; holds the checked category's clId and the last page
     * asked for.
     */
    public ClassInfo pageParams;

    /**
     * True while a page request is outstanding, and also left true after an empty page, so
     * scrolling stops asking for more until selectCategory clears it.
     */
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupHandler(this);
        bindViews();
        pageParams = new ClassInfo();
        Activity activity = getActivity();
        if (activity != null) {
            // Views are looked up in the activity's hierarchy, not in this fragment's root view.
            categoryLayout = (LinearLayout) activity.findViewById(R.id.category_layout);
            listView = (ListView) activity.findViewById(R.id.list_view);
            // adapter.items gets a fresh list in selectCategory before any page is appended,
            // because loadMore does nothing while categoryLayout has no children.
            listView.setAdapter(new QuestionListAdapter(activity, null));
            listView.setOnScrollListener(new ClassListScrollListener(this));
            loadCategories();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive after destruction are dropped before any view is touched.
        if (destroyed) {
            return;
        }
        // Only page replies (0 and 1) carry clId; category replies skip this check. E.g. a reply
        // for clId 5 arriving after the user picked clId 7 is dropped, so it neither appends to
        // 7's list nor rolls back 7's page.
        if ((msg.what == 0 || msg.what == 1) && msg.getData().getLong("clId") != pageParams.getClId()) {
            return;
        }
        switch (msg.what) {
            case 0:
                // 加载失败时
                pageParams.setPage(pageParams.getPage() - 1);
                loading = false;
                break;
            case 1:
                List<QuestionInfo> questionLists = (List<QuestionInfo>) msg.obj;
                if (questionLists != null && questionLists.size() > 0) {
                    if (questionLists.size() != 0) {
                        QuestionListAdapter adapter = (QuestionListAdapter) listView.getAdapter();
                        adapter.items.addAll(questionLists);
                        adapter.notifyDataSetChanged();
                    }
                    loading = false;
                } else {
                    // An empty or null page is treated as the end of the list: loading stays true,
                    // so later scrolls make loadMore return early.
                    loading = true;
                }
                break;
            case 2:
                showError("加载题库分类失败");
                break;
            case 3:
                List<QuestionClass> categories = (List<QuestionClass>) msg.obj;
                // Earlier rows are cleared so a repeated category load does not duplicate them;
                // each click listener gets the same index that selectCategory uses as a child
                // position.
                categoryLayout.removeAllViews();
                for (int i = 0; i < categories.size(); i++) {
                    QuestionClass curr = categories.get(i);
                    LinearLayout curItem = new QuestionClassView(getContext(), categoryLayout, curr);
                    categoryLayout.addView(curItem);
                    curItem.setOnClickListener(new ItemClickListener(this, i));
                }
                selectCategory(0);
                showContent();
                break;
        }
    }

    public final void loadCategories() {
        showLoading("加载题库分类中");
        BaseActivity activity = WuLiApplication.getCurrentActivity();
        if (activity == null) {
            return;
        }

        activity.sendRequest(TopicEndpoint.CLASS_LIST, new TypeToken<ApiResult<List<QuestionClass>>>() {
                },
                new BaseActivity.RequestCallback() {
                    @Override
                    public void fillMessage(Message m) {
                        m.what = 2;
                    }

                    @Override
                    public void fillMessageWithResult(Message m, ApiResult result) {
                        m.what = 3;
                    }
                },
                uiHandler);
        RetryClickListener reloadOnClickListener = new RetryClickListener(this);
        statusIcon.setOnClickListener(new ConditionalClickListener(this, reloadOnClickListener));
    }

    public final void loadMore() {
        BaseActivity baseActivity = WuLiApplication.getCurrentActivity();
        // While the row is empty no category is checked, so there is no clId to page.
        if (baseActivity == null || categoryLayout.getChildCount() == 0) {
            return;
        }
        // Testing and setting loading together with the page increment under the fragment's
        // monitor keeps two scroll events from both sending the next page.
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
            // Pages start at 1: selectCategory sets page 0 and this increment makes the first
            // request page 1. A failure reply decrements it back, so the same page is asked for
            // again.
            pageParams.setPage(pageParams.getPage() + 1);
        }

        // Each reply carries the class it was asked for, so one for a class left meanwhile is
        // dropped.
        final long clId = pageParams.getClId();
        baseActivity.sendRequestWithBodyAndHandler(TopicEndpoint.LIST,
                pageParams,
                new TypeToken<ApiResult<List<QuestionInfo>>>() {
                },
                new BaseActivity.RequestCallback() {
                    @Override
                    public void fillMessage(Message m) {
                        m.what = 0;
                        m.getData().putLong("clId", clId);
                    }

                    @Override
                    public void fillMessageWithResult(Message m, ApiResult result) {
                        m.what = 1;
                        m.getData().putLong("clId", clId);
                    }
                },
                uiHandler);
    }

    /**
     * 选中某个类目
     */
    public final void selectCategory(int index) {
        // All rows are unchecked first so that exactly one is checked afterwards; index must be a
        // child position of categoryLayout.
        for (int k = 0; k < categoryLayout.getChildCount(); k++) {
            ((QuestionClassView) categoryLayout.getChildAt(k)).setChecked(false);
        }
        QuestionClassView questionClassView = (QuestionClassView) categoryLayout.getChildAt(index);
        questionClassView.setChecked(true);
        pageParams.setClId(questionClassView.getQuestionClass().getId());
        QuestionListAdapter adapter = (QuestionListAdapter) listView.getAdapter();
        // A new empty list replaces the old items so pages of the previous category are not kept.
        adapter.items = new ArrayList<>();
        adapter.notifyDataSetChanged();
        // Without resetting loading, an empty-page or in-flight flag left from the previous
        // category would block this category's first request.
        loading = false;
        pageParams.setPage(0);
        loadMore();
    }
}

/*
 * Shows image pages in a vertical list. loadNextPage requests one page at a time, and its callback
 * tags the reply as what 1 (failure) or 2 (result). onUnhandledMessage then either rolls the page
 * back or adds one ImageView per item. loadState is shared by both and gates loading: it becomes 0
 * on a request, 1 after a page or a failure, and 2 after an empty page, which stops loading on
 * this screen for good.
 */
package com.garlero.wuli.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.api.endpoint.DouImgEndpoint;
import app.model2.ApiResult;
import app.model2.BaseModel;
import app.model2.image.ImageItem;
import app.ui.listeners.DouImageTouchListener;
import app.ui.listeners.LoadingActivity;
import app.ui.listeners.ShareImageClickListener;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;

import java.util.List;

/**
 * Pages of images, loaded while scrolling like the leave-talk board; tapping one shares it.
 */
public class DouImageActivity extends LoadingActivity {

    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public BaseModel pageRequest;
    public int loadState = -1; // -1:未操作过 0:加载中 1:加载完一页数据 2:再也没有数据了

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dou_image);
        initViews();
        titleView.setText("斗图");
        scrollView = (ScrollView) findViewById(R.id.dou_image_scroll);
        contentLayout = (LinearLayout) findViewById(R.id.dou_image_content);
        scrollView.setOnTouchListener(new DouImageTouchListener(this));
        // The first page is requested right away; later pages need loadNextPage to be called
        // again.
        loadNextPage();
    }

    /**
     * Only a fresh screen (-1) or a finished page (1) may load more; the first call asks for page
     * 0 and each later one for the next page.
     */
    public final void loadNextPage() {
        // While a request is out (0) or after an empty page (2), calls return at once, so fast
        // scrolling can't send duplicate requests or keep asking past the end.
        if (loadState != -1 && loadState != 1)
            return;
        // The state becomes 0 before the request is sent, so a second call during the request
        // stops at the guard.
        loadState = 0;
        if (pageRequest == null) {
            pageRequest = new BaseModel();
        } else {
            pageRequest.setPage(pageRequest.getPage() + 1);
        }
        // The anonymous subclass keeps the generic type so the reply is parsed as
        // ApiResult<List<ImageItem>>.
        TypeToken type = new TypeToken<ApiResult<List<ImageItem>>>(){};
        this.sendRequestWithBody(DouImgEndpoint.LIST, this.pageRequest, type, new RequestCallback() {
            @Override
            public void fillMessage(Message msg) {
                // The callback only tags the message; onUnhandledMessage does the work for both
                // outcomes.
                msg.what = 1;
            }

            @Override
            public void fillMessageWithResult(Message msg, ApiResult apiResult) {
                msg.what = 2;
            }
        });
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what) {
            case 1: // 加载失败, 下次滑动重新请求这一页
                showToast(String.valueOf(msg.obj));
                // Example: if page p failed, the page goes back to p - 1, so the next loadNextPage
                // asks for p again.
                pageRequest.setPage(pageRequest.getPage() - 1);
                loadState = 1;
                break;
            case 2:
                // msg.obj is cast to the list type given by the token in loadNextPage.
                List<ImageItem> items = (List<ImageItem>) msg.obj;
                if (items == null || items.size() == 0) { // 没有更多数据
                    // State 2 is final: the guard in loadNextPage never lets this screen load
                    // again.
                    loadState = 2;
                    showToastRes(R.string.no_more_data);
                    break;
                }
                loadState = 1;
                ImageView imageView;
                for (ImageItem item : items) {
                    imageView = new ImageView(this);
                    // Adjusted bounds with full width and wrapped height let each image keep its
                    // own aspect ratio.
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // ShareImageClickListener reads the url back from the tag.
                    imageView.setTag(item);
                    imageView.setOnClickListener(new ShareImageClickListener(this));
                    contentLayout.addView(imageView);
                    // Glide loads the url asynchronously; the view is already in the list and gets
                    // its picture when loading ends.
                    Glide.with(this).load(item.getImgUrl()).into(imageView);
                }
                break;
        }
    }
}

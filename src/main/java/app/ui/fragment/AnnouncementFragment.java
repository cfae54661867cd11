package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;

import app.api.endpoint.HomeEndpoint;
import app.api.net.ApiClient;
import app.api.net.ResultListener;
import app.model2.ApiResult;
import app.model2.announcement.Announcement;

import java.util.List;

/**
 * Shows announcements in messageView, with the base overlay covering loading and error.
 */
public class AnnouncementFragment  extends BaseStateFragment {

    public TextView messageView;

    @Override
    public View M(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_announcement, viewGroup, false);
    }

    @Override
    public void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);
    }

    @Override
    public void D(Bundle savedInstanceState) {
        this.D = true;
        setupHandler(this);
        bindViews();
        Activity activity = this.f();
        if(activity==null)return;
        messageView = activity.findViewById(R.id.message_view);
        statusIcon.setOnClickListener(new ConditionalClickListener(this, new RefreshClickListener(this)));
    }

    @Override
    public void Z() {
        this.D = true;
        loadAnnouncements();
    }

    public final void loadAnnouncements(){
        // Nothing loads when f() returns null. The same activity is captured for both callbacks.
        a.l.a.e activity = this.f();
        if (activity == null) {
            return;
        }
        showLoading("加载数据中");
        final TypeToken<ApiResult<List<Announcement>>> typeToken = new TypeToken<ApiResult<List<Announcement>>>() {};
        // Both branches post to the UI thread through runOnUiThread before touching views. On
        // error, requestId is what ShowErrorRunnable shows as the code.
        ApiClient.getInstance().sendRequest(HomeEndpoint.ANNOUNCE, null, new ResultListener() {
            @Override
            public void onError(int resultCode, int requestId, ApiResult response) {
                activity.runOnUiThread(new ShowErrorRunnable(AnnouncementFragment.this, response, requestId));
            }

            @Override
            public void onSuccess(ApiResult response) {
                activity.runOnUiThread(new ShowMessageListRunnable(AnnouncementFragment.this, response));
            }
        }, typeToken);
    }

}

/*
 * Fragment that fetches announcements and shows them as one block of text, using
 * BaseStateFragment's loading and error overlay. onActivityCreated creates the handler, binds the
 * overlay, finds the message view and makes the status icon a retry button. Each onResume sends a
 * new request, and both callbacks post their result to the activity's UI thread as
 * ShowMessageListRunnable or ShowErrorRunnable.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;

import app.api.endpoint.HomeEndpoint;
import app.api.net.ApiClient;
import app.api.net.ResultListener;
import app.model2.ApiResult;
import app.model2.announcement.Announcement;

import java.util.List;

public class AnnouncementFragment  extends BaseStateFragment {

    public TextView messageView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_announcement, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews needs getView, which is set here because onCreateView runs before
        // onActivityCreated.
        setupHandler(this);
        bindViews();
        Activity activity = getActivity();
        if(activity==null)return;
        // The message view is looked up in the activity's hierarchy, not in the fragment's root
        // view.
        messageView = activity.findViewById(R.id.message_view);
        // The refresh fires only in the error state (2), so taps during loading or over shown
        // content are ignored.
        statusIcon.setOnClickListener(new ConditionalClickListener(this, new RefreshClickListener(this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first included, so the first load also happens here.
        loadAnnouncements();
    }

    public final void loadAnnouncements(){
        // Nothing loads when getActivity() returns null. The same activity is captured for both callbacks.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The spinner shows before the request goes out; a callback later replaces it with content
        // or an error.
        showLoading("加载数据中");
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // parsed as ApiResult<List<Announcement>>.
        final TypeToken<ApiResult<List<Announcement>>> typeToken = new TypeToken<ApiResult<List<Announcement>>>() {};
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

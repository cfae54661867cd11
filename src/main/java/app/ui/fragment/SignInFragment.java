/*
 * Shows the current user's avatar, name, rl tag, sign count and a sign button beside menu rows,
 * and switches to a logged-out look when no user is logged in. onActivityCreated wires the views
 * and binds the cached WuLiApplication.userInfo at once. onResume then requests fresh info, and
 * reply code 1 goes through bindUserInfo, which also writes the fields to the "user" shared
 * preferences and to WuLiApplication.userInfo. Codes 2 and 3 are the ones SignInCallback sets, and
 * 4 and 5 the ones SignOutCallback sets.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;

import java.lang.ref.WeakReference;

import app.api.endpoint.UserEndpoint;
import app.model2.ApiResult;
import app.model2.user.UserInfo;
import app.ui.dialog.MessageDialog;
import app.ui.listeners.BaseActivity;
import common.support.app.util.CommonUtils;

public class SignInFragment extends BaseStateFragment {

    public LinearLayout signInLayout;

    public RoundedImageView avatar;

    public TextView nameText;

    public TextView rlTag;

    public Button signButton;

    public TextView signCountText;

    public LinearLayout feedbackLayout;

    public LinearLayout rankLayout;

    public LinearLayout shareLayout;

    public TextView versionText;

    public MessageDialog logoutDialog;

    /**
     * Holds the activity that was current at creation without keeping it alive; it sends the info
     * request and is passed to logout.
     */
    public WeakReference<BaseActivity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupHandler(this);
        activityRef = new WeakReference<>(WuLiApplication.getCurrentActivity());

        View root = getView();
        if (root != null) {
            signInLayout = (LinearLayout) root.findViewById(R.id.sign_in_layout);
            avatar = (RoundedImageView) root.findViewById(R.id.avatar);
            nameText = (TextView) root.findViewById(R.id.name_text);
            rlTag = (TextView) root.findViewById(R.id.me_rl);
            signButton = (Button) root.findViewById(R.id.sign_button);
            signCountText = (TextView) root.findViewById(R.id.sign_count);
            versionText = (TextView) root.findViewById(R.id.version_text);
            signInLayout.setOnClickListener(new LoginCheckClickListener(this));
            // The rl tag starts hidden and is shown only by bindUserInfo.
            rlTag.setVisibility(View.GONE);
            signButton.setOnClickListener(new SignInClickListener(this));
            // 非正式包名时显示为开发版
            Context context = WuLiApplication.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }
            // Empty text when the installed package name equals the fixed release name, the
            // development label for any other name, and null when the package lookup failed.
            versionText.setText(applicationInfo != null
                    ? applicationInfo.packageName.equals("com.garlero.wuli") ? "" : "开发版"
                    : null);
            feedbackLayout = (LinearLayout) root.findViewById(R.id.feedback_layout);
            rankLayout = (LinearLayout) root.findViewById(R.id.rank_layout);
            shareLayout = (LinearLayout) root.findViewById(R.id.share_layout);
            rankLayout.setOnClickListener(new RankClickListener(this));
            feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
            shareLayout.setOnClickListener(new DeveloperClickListener(this));
            versionText.setOnClickListener(new UpdateCheckClickListener(this));
            // Cached info is bound right away so the view is filled before the request sent in
            // onResume returns.
            if (WuLiApplication.isLoggedIn()) {
                UserInfo userInfo = WuLiApplication.userInfo;
                if (userInfo != null) {
                    bindUserInfo(userInfo);
                    updateSignButton(userInfo.getWhSign());
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (destroyed) {
            return;
        }
        switch (msg.what) {
            case 0:
                showLoadError();
                break;
            case 1:
                bindUserInfo((UserInfo) msg.obj);
                break;
            case 2:
                Toast.makeText(getContext(), String.valueOf(msg.obj),
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // The button is set to the signed state at once, then full info is refetched so
                // bindUserInfo refreshes the sign count.
                updateSignButton(1);
                fetchUserInfo();
                Toast.makeText(getContext(), "签到成功!", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getContext(), String.valueOf(msg.obj),
                        Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // Reply 5 ends in the logged-out look and closes logoutDialog, while reply 4 only
                // toasts and leaves the dialog open.
                CommonUtils.logout(activityRef.get());
                showLoggedOut();
                logoutDialog.dismiss();
                break;
        }
    }

    public final void showLoadError() {
        // A failed fetch keeps the shown profile when a user is cached and only marks the name as
        // failed; with no cached user it falls back to the logged-out look.
        if (WuLiApplication.userInfo == null) {
            showLoggedOut();
        } else {
            nameText.setText("获取失败！");
        }
    }

    public final void fetchUserInfo() {
        // When not logged in, the logged-out look is shown and no request is sent.
        if (!WuLiApplication.isLoggedIn()) {
            showLoggedOut();
            return;
        }

        TypeToken token = new TypeToken<ApiResult<UserInfo>>() {
        };

        activityRef.get().sendRequest(
                UserEndpoint.INFO,
                token,
                new BaseActivity.RequestCallback() {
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

    public final void showLoggedOut() {
        avatar.setBackgroundResource(0);
        nameText.setText("未登录");
        signCountText.setText("-");
        rlTag.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        signButton.setVisibility(View.INVISIBLE);
    }

    /**
     * status follows whSign: 0 lets the user sign, 1 means already signed, and any other value
     * shows an unknown label with the button disabled.
     */
    public final void updateSignButton(int status) {
        switch (status) {
            case 0:
                signButton.setText("签到");
                signButton.setEnabled(true);
                break;
            case 1:
                signButton.setText("已签到");
                signButton.setEnabled(false);
                break;
            default:
                signButton.setText("未知");
                signButton.setEnabled(false);
                break;
        }
    }

    public final void bindUserInfo(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // apply() queues the preference write asynchronously, so this does not block the UI
        // thread.
        Context context = WuLiApplication.getAppContext();
        context.getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit()
                .putString("name", userInfo.getName())
                .putString("headImg", userInfo.getHeadImg())
                .putInt("signNumber", userInfo.getSignNumber())
                .putInt("whSign", userInfo.getWhSign())
                .apply();
        // Storing userInfo here is what lets showLoadError keep the profile after a later failed
        // fetch.
        WuLiApplication.userInfo = userInfo;
        Context viewContext = getContext();
        String headImg = userInfo.getHeadImg();
        // With no attached context the avatar is not loaded, but the text fields below are still
        // set.
        if (viewContext != null) {
            if (CommonUtils.isEmpty(headImg)) {
                Glide.with(viewContext).load(R.drawable.default_avatar).into(avatar);
            } else {
                Glide.with(viewContext).load(headImg)
                        .placeholder(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(avatar);
            }
        }
        // getRl returns a boxed value; the null check comes first because comparing null with == 1
        // would unbox it and throw. The tag is only ever shown here, never hidden.
        if (userInfo.getRl() != null && userInfo.getRl() == 1) {
            rlTag.setVisibility(View.VISIBLE);
        }
        nameText.setText(userInfo.getName());
        signButton.setVisibility(View.VISIBLE);
        updateSignButton(userInfo.getWhSign());
        // The int is turned into text first, because TextView.setText(int) would treat it as a
        // string resource id.
        signCountText.setText(new StringBuilder("")
                .append(userInfo.getSignNumber())
                .toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Info is refetched on every resume, not only on first creation.
        fetchUserInfo();
    }
}

/*
 * Click handler that opens DeveloperActivity only for developer accounts. It reads the
 * application's cached user info and starts the activity when getRl() is 1. For any other account
 * it shows a message dialog whose single button dismisses it. With no cached user info the click
 * does nothing.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.activity.developer.DeveloperActivity;

import app.model2.user.UserInfo;
import app.ui.dialog.DismissClickListener;
import app.ui.dialog.MessageDialog;

public final class DeveloperClickListener implements View.OnClickListener {

    public final SignInFragment fragment;

    public DeveloperClickListener(SignInFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        Context context = fragment.getContext();
        UserInfo userInfo = WuLiApplication.userInfo;
        if(userInfo!=null){
            // A null getRl() counts as not a developer. The null check runs first, so the
            // comparison with 1 never unboxes null.
            if(userInfo.getRl()==null || WuLiApplication.userInfo.getRl()!=1){
                MessageDialog dialog = new MessageDialog(context);
                dialog.setTitle("温馨提示");
                dialog.setMessage("非常抱歉！只有开发者账号才能进入！");
                DismissClickListener dismissClickListener = new DismissClickListener(dialog);
                dialog.setPositiveButton("好吧", ContextCompat.getColor(dialog.getContext(), R.color.b1), dismissClickListener);
                dialog.show();
            } else {
                context.startActivity(new Intent(context, DeveloperActivity.class));
            }
        }
    }
}

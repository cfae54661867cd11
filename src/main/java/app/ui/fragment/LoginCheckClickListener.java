package app.ui.fragment;

import android.view.View;

import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;

import app.ui.dialog.DismissClickListener;
import app.ui.dialog.MessageDialog;

public final class LoginCheckClickListener implements View.OnClickListener {
    public final SignInFragment fragment;
    public LoginCheckClickListener(SignInFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        // Logged-out users go straight to startLogin. Logged-in users get a confirm dialog whose negative
        // button logs out.
        if(!WuLiApplication.isLoggedIn()){
            a.b.a.AppUtils.Tools.startLogin();
        }else {
            // Stored in logoutDialog, replacing any earlier one. Its positive button only
            // dismisses it.
            fragment.logoutDialog = new MessageDialog(fragment.getContext());
            fragment.logoutDialog.setMessage(fragment.getText(R.string.exit_login).toString());
            fragment.logoutDialog.setPositiveButton(fragment.getText(R.string.cancel).toString(),
                    new DismissClickListener(fragment.logoutDialog));
            fragment.logoutDialog.setNegativeButton(fragment.getText(R.string.confirm).toString(),
                    new LogoutClickListener(fragment));
            fragment.logoutDialog.show();
        }
    }
}

package app.ui.fragment;

import android.view.View;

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
        SignInFragment baseF = this.fragment;
        MessageDialog messageDialog ;
        // Logged-out users go straight to startLogin. Logged-in users get a confirm dialog whose negative
        // button logs out.
        if(!WuLiApplication.isLoggedIn()){
            a.b.a.AppUtils.Tools.startLogin();
        }else {
            // Stored in loadingDialog, replacing any earlier one. Its positive button only
            // dismisses it.
            baseF.loadingDialog = new MessageDialog(baseF.getContext());
            baseF.loadingDialog.setMessage(baseF.getText(2131558485).toString());
            MessageDialog messageDialog2 = baseF.loadingDialog;
            String enhanceToString = baseF.getText(2131558445).toString();
            messageDialog = baseF.loadingDialog;
            View.OnClickListener positiveListener = new DismissClickListener(messageDialog);
            messageDialog2.setPositiveButton(enhanceToString, positiveListener);
            MessageDialog messageDialog3 = baseF.loadingDialog;
            String enhanceToString2 = baseF.getText(2131558465).toString();
            View.OnClickListener logoutListener = new LogoutClickListener(baseF);
            messageDialog3.setNegativeButton(enhanceToString2, logoutListener);
            baseF.loadingDialog.show();
        }
    }
}

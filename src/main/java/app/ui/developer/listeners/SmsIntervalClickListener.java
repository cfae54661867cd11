/*
 * Opens a dialog to set the delay between batch SMS sends, but only after a card has been chosen.
 * The dialog's start button hands the input and the dialog to SmsSendClickListener.
 */
package app.ui.developer.listeners;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.ui.dialog.MessageDialog;
import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.activity.developer.SmsBatchSendActivity;

public final class SmsIntervalClickListener implements View.OnClickListener {
    public final SmsBatchSendActivity activity;

    @Override
    public final void onClick(View v) {
        // A null smsManager means no card is selected; the user gets a toast asking for one, and
        // no dialog is built.
        if (activity.smsManager == null) {
            activity.showToast("请选择电话卡");
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The input and the dialog are both built on WuLiApplication's current context, not on
            // the activity field.
            Context context = WuLiApplication.getCurrentContext();
            EditText delayInput = new EditText(context);
            delayInput.setLayoutParams(layoutParams);
            // TYPE_CLASS_NUMBER limits entry to digits.
            delayInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The field is prefilled with 3; since the hint gives the unit as seconds, the default
            // gap is 3 seconds unless the user edits it.
            delayInput.setText("3");
            delayInput.setGravity(Gravity.CENTER);
            delayInput.setHint("请输入间隔时间(秒)");
            MessageDialog dialog = new MessageDialog(WuLiApplication.getCurrentContext());
            dialog.setCustomView(delayInput);
            SmsSendClickListener listener = new SmsSendClickListener(activity, delayInput, dialog);
            // The start action uses the negative-button slot, as in the target-IP dialog.
            dialog.setNegativeButton("开始发送", ContextCompat.getColor(dialog.getContext(), R.color.dialog_confirm_text), listener);
            dialog.show();
        }
    }

    public SmsIntervalClickListener(SmsBatchSendActivity smsBatchSendActivity) {
        this.activity = smsBatchSendActivity;
    }
}

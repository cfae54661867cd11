/*
 * Opens a dialog that asks for the receiver's local IP. It builds a full-width EditText, focuses
 * it and shows the keyboard, then wraps it in a MessageDialog. The dialog's confirm button is a
 * ConfirmTargetIpListener, which reads the input back.
 */
package app.ui.developer.listeners;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.ui.dialog.MessageDialog;
import app.util.DeviceUtils;
import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.developer.LocalFileShareActivity;

public final class ShowTargetIpDialogListener implements View.OnClickListener {
    public final LocalFileShareActivity activity;

    @Override
    public final void onClick(View v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        EditText input = new EditText(activity.context);
        input.setLayoutParams(params);
        input.setHint("请输入对方本地IP");
        // Prefilling with targetIp shows the last confirmed address again; when targetIp is null,
        // TextView treats the null as empty text.
        input.setText(activity.targetIp);
        // COMPLEX_UNIT_PX matches the pixel value getDimension returns.
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.context.getResources().getDimension(R.dimen.dialog_input_text_size));
        input.requestFocus();
        // The keyboard opens along with the dialog, so the user can type at once.
        DeviceUtils.toggleKeyboard(input, true);
        MessageDialog dialog = new MessageDialog(activity.context);
        dialog.setCustomView(input);
        // The listener gets this same input and dialog, so it can read the text and dismiss the
        // dialog.
        ConfirmTargetIpListener onClickListener = new ConfirmTargetIpListener(activity, input, dialog);
        // The confirm action uses the negative-button slot of MessageDialog.
        dialog.setNegativeButton("确认", ContextCompat.getColor(dialog.getContext(), R.color.dialog_confirm_text), onClickListener);
        dialog.show();
    }

    public ShowTargetIpDialogListener(LocalFileShareActivity activity) {
        this.activity = activity;
    }
}

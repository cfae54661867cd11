package app.ui.developer.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.ui.dialog.MessageDialog;
import com.garlero.wuli.ui.activity.developer.LocalFileShareActivity;

/**
 * Confirms the target-IP dialog. It stores the typed IP, labels the send button, opens the file
 * picker and closes the dialog.
 */
public final class ConfirmTargetIpListener implements View.OnClickListener {
    public final LocalFileShareActivity activity;
    public final EditText input;
    public final MessageDialog dialog;

    @Override
    public final void onClick(View v) {
        String ip = input.getText().toString();
        // Any non-empty text is taken as the IP exactly as typed. Empty input clears the label but
        // leaves the previous targetIp in place.
        if (ip != null && ip.length() != 0) {
            activity.sendButton.setText("目标IP：" + ip);
            activity.targetIp = ip;
            // 选择要发送的文件, 结果 201 在 LocalFileShareActivity.onActivityResult 中打开发送界面
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            activity.startActivityForResult(intent, 201);
        } else {
            activity.sendButton.setText(null);
        }
        // The dialog is dismissed in both branches.
        dialog.dismiss();
    }

    public ConfirmTargetIpListener(LocalFileShareActivity activity, EditText input, MessageDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }
}

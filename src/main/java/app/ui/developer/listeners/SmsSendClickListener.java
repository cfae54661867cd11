package app.ui.developer.listeners;

import android.view.View;
import android.widget.EditText;

import app.model.sms.SmsInfo;
import app.ui.dialog.MessageDialog;
import app.ui.view.SmsItemView;
import app.util.DeviceUtils;
import com.garlero.wuli.ui.activity.developer.SmsBatchSendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the batch send from the interval dialog: every row goes out through the chosen card's
 * smsManager on a worker thread, one after another with the typed delay in seconds between them.
 */
public final class SmsSendClickListener implements View.OnClickListener {
    public final SmsBatchSendActivity activity;
    public final EditText delayInput;
    public final MessageDialog dialog;

    @Override
    public final void onClick(View v) {
        // Without the SEND_SMS permission it is requested and the dialog stays open for a retry.
        if (!DeviceUtils.checkPermission(1001, true)) {
            return;
        }
        final long delay;
        try {
            delay = Long.parseLong(delayInput.getText().toString()) * 1000;
        } catch (NumberFormatException e) {
            activity.showToast("请输入间隔时间(秒)");
            return;
        }
        dialog.dismiss();
        activity.buildSmsList();
        if (activity.smsViews.size() == 0) {
            activity.showToast("请输入手机号");
            return;
        }
        if (activity.contentInput.getText().length() == 0) {
            activity.showToast("请输入短信内容");
            return;
        }
        final List<SmsItemView> rows = new ArrayList<>(activity.smsViews);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < rows.size(); i++) {
                    SmsItemView row = rows.get(i);
                    SmsInfo info = row.smsInfo;
                    setStatus(row, SmsInfo.START);
                    try {
                        activity.smsManager.sendMultipartTextMessage(info.getPhone(), null,
                                activity.smsManager.divideMessage(info.getContent()), null, null);
                        setStatus(row, SmsInfo.SUCCESS);
                    } catch (Exception e) {
                        setStatus(row, SmsInfo.ERROR);
                    }
                    if (i < rows.size() - 1) {
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sets the row's status and shows it on the UI thread.
     */
    public final void setStatus(final SmsItemView row, int status) {
        row.smsInfo.setStatus(status);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                row.setData(row.smsInfo);
            }
        });
    }

    public SmsSendClickListener(SmsBatchSendActivity activity, EditText delayInput, MessageDialog dialog) {
        this.activity = activity;
        this.delayInput = delayInput;
        this.dialog = dialog;
    }
}

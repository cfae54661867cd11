/*
 * List row for one SmsInfo: a LinearLayout wrapping the feedback-list item layout that shows the
 * message's phone, content and status text, with setData to refill it.
 */
package app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.sms.SmsInfo;

import com.garlero.wuli.R;

public class SmsItemView extends LinearLayout {
    public SmsInfo smsInfo;

    public TextView phoneText;
    public TextView contextText;
    public TextView statusText;

    public SmsItemView(Context context, ViewGroup parent, SmsInfo info) {

        super(context);
        this.smsInfo = info;
        // Inflated against parent for its layout params but not attached, then nested inside this
        // wrapper.
        View item =
            LayoutInflater.from(context).inflate(R.layout.comp_feedback_list_item, parent, false);
        this.addView(item);

        // findViewById searches this wrapper's children, which now include the inflated item, so
        // these lookups must come after addView.
        phoneText = findViewById(R.id.phoneText);
        contextText = findViewById(R.id.contextText);
        statusText = findViewById(R.id.statusText);

        // A null smsInfo leaves the texts as laid out.
        this.setData(this.smsInfo);
    }

    /**
     * Ignores null. Otherwise it fills phone and content, and gets the status label by passing the
     * status back into getStatusString.
     */
    public void setData(SmsInfo data) {
        if (data == null) {
            return;
        }
        phoneText.setText(data.getPhone());
        contextText.setText(data.getContent());
        statusText.setText(data.getStatusString(data.getStatus()));
    }
}

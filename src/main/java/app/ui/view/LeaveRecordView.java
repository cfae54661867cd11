/*
 * Row view for a leave record: inflates leave_record_layout into itself, and setData fills the
 * title, creation time as "yyyy-MM-dd HH:mm" and state text.
 */
package app.ui.view;

import a.b.a.AppUtils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.entity.LeaveRecord;

import com.garlero.wuli.R;

public class LeaveRecordView extends LinearLayout {

    public TextView titleText;
    public TextView timeText;
    public TextView stateText;

    public LeaveRecordView(Context context) {
        super(context);
        inflate(getContext(), R.layout.leave_record_layout, this);

        titleText = findViewById(R.id.titleText);
        timeText = findViewById(R.id.timeText);
        stateText = findViewById(R.id.stateText);
    }

    /**
     * Writes into the text views found in the constructor; a null data throws on the first getter.
     */
    public void setData(LeaveRecord data) {
        titleText.setText(data.getTitle());
        timeText.setText(AppUtils.Tools.formatDate(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
        stateText.setText(data.getStateStr());
    }
}

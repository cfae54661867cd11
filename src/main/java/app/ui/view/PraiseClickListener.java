package app.ui.view;

import android.view.View;

import app.api.endpoint.LeaveEndpoint;
import app.ui.listeners.LeaveTalkBoardCallback;
import app.ui.listeners.PraiseErrorCallback;
import app.ui.listeners.PraiseStartCallback;
import app.ui.listeners.PraiseSuccessCallback;

/**
 * Flips the praise state and adjusts the shown count at once, then sends the PRAISE request.
 */
public class PraiseClickListener implements View.OnClickListener {
    public final LeaveTalkView item;

    public PraiseClickListener(LeaveTalkView owner) {
        this.item = owner;
    }

    @Override
    public void onClick(View view) {
        boolean cliCkPraise = item.getCliCkPraise();

        // The count is read back from the displayed text, so non-numeric text throws
        // NumberFormatException.
        int count = Integer.parseInt(item.praiseCountText.getText().toString());
        if (!cliCkPraise) {
            // Negative counts are shown as 0. A count that is already 0 is never decremented below
            // 0.
            if (count < 0) {
                item.praiseCountText.setText(String.valueOf(0));
            } else {
                item.praiseCountText.setText(String.valueOf(
                    Integer.parseInt(item.praiseCountText.getText().toString()) + 1));
            }
        } else {
            if (count <= 0) {
                item.praiseCountText.setText(String.valueOf(0));
            } else {
                item.praiseCountText.setText(String.valueOf(
                    Integer.parseInt(item.praiseCountText.getText().toString()) - 1));
            }
        }
        this.item.setClickPraise(!cliCkPraise);
        // The listener given to LeaveTalkView must be a LeaveTalkBoardCallback, or this cast
        // throws.
        LeaveTalkBoardCallback callback = (LeaveTalkBoardCallback) this.item.listener;
        PraiseStartCallback startCallback = new PraiseStartCallback(callback);
        // The success callback receives the state from before the toggle.
        callback.presenter.request(LeaveEndpoint.PRAISE, new PraiseSuccessCallback(callback, cliCkPraise),
            startCallback, new PraiseErrorCallback(callback));
    }
}

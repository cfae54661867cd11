/*
 * Handles a tap on a leave talk's praise button: flips the praised state on the LeaveTalkView,
 * adjusts the shown count, then sends a PRAISE request through the holder's activity.
 */
package app.ui.view;

import android.view.View;

import app.api.endpoint.LeaveEndpoint;
import app.ui.listeners.BoardItemParams;
import app.ui.listeners.LeaveTalkBoardCallback;
import app.ui.listeners.LeaveTalkItemHolder;
import app.ui.listeners.LeaveTalkItemType;

public class PraiseClickListener implements View.OnClickListener {
    public final LeaveTalkView item;

    public PraiseClickListener(LeaveTalkView owner) {
        this.item = owner;
    }

    @Override
    public void onClick(View view) {
        boolean praised = item.getClickPraise();

        // The count is parsed from the displayed text, so that text must be an integer. Not
        // praised adds one and praised subtracts one, with clamping at zero: praised at 0 stays 0,
        // and not praised at -2 becomes 0.
        int count = Integer.parseInt(item.praiseCountText.getText().toString());
        if (!praised) {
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
        this.item.setClickPraise(!praised);
        // The listener given to LeaveTalkView must be a LeaveTalkItemHolder, or this cast
        // throws.
        LeaveTalkItemHolder holder = (LeaveTalkItemHolder) this.item.listener;
        // The params receive the state from before the toggle.
        holder.activity.sendRequestWithBody(LeaveEndpoint.PRAISE, new BoardItemParams(holder, praised),
            new LeaveTalkItemType(holder), new LeaveTalkBoardCallback(holder));
    }
}

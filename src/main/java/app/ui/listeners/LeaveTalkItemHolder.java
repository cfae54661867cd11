/*
 * Pairs one LeaveTalk with the board activity that shows it. BoardItemParams and
 * LeaveTalkBoardCallback read the item's id from here.
 */
package app.ui.listeners;

import com.garlero.wuli.ui.activity.LeaveTalkBoardActivity;

import app.model2.entity.LeaveTalk;
import app.ui.view.LeaveTalkView;

public class LeaveTalkItemHolder implements LeaveTalkView.LeaveTalkListener {

    public final LeaveTalkBoardActivity activity;
    public final LeaveTalk item;

    public LeaveTalkItemHolder(LeaveTalkBoardActivity activity, LeaveTalk item) {
        this.activity = activity;
        this.item = item;
    }

}

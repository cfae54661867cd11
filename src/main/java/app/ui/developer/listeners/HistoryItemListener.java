/*
 * Item listener for the share history list that only holds the history activity and declares no
 * methods of its own.
 */
package app.ui.developer.listeners;

import app.ui.adapter.ShareHistoryAdapter;
import com.garlero.wuli.ui.activity.developer.LocalFileShareHistoryActivity;

public final class HistoryItemListener implements ShareHistoryAdapter.ItemListener {
    public final LocalFileShareHistoryActivity activity;

    public HistoryItemListener(LocalFileShareHistoryActivity activity) {
        this.activity = activity;
    }
}

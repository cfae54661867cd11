/*
 * Runnable that recomputes the whole remainingTexts list from savedItems on each run.
 */
package app.ui.other.listeners;

import com.garlero.wuli.ui.activity.other.AShaveActivity;
import com.garlero.wuli.ui.activity.other.AShaveUnderwayActivity;

import java.util.ArrayList;

/**
 * 重建剩下的文字列表: 每个文字按其数量放入若干次
 */
public final class ShaveUnderwayRefresher implements Runnable {

    public final AShaveUnderwayActivity activity;

    public ShaveUnderwayRefresher(AShaveUnderwayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ArrayList<String> texts = new ArrayList<String>();
        for (AShaveActivity.ShaveItem item : activity.savedItems.values()) {
            // Example: items a with count 2 and b with count 1 give [a, a, b] in the map's
            // iteration order. A count of 0 or less adds nothing.
            for (int i = 0; i < item.count; i++) {
                texts.add(item.text);
            }
        }
        // The list is built fully and then assigned, replacing the old one as a whole.
        activity.remainingTexts = texts;
    }
}

/*
 * Runnable that brings one row of itemContainer in line with one item, finding the row by its text
 * tag so repeated runs update it in place.
 */
package app.ui.other.listeners;

import android.view.View;
import android.widget.TextView;

import com.garlero.wuli.ui.activity.other.AShaveActivity;

/**
 * 刷新列表中以文字为 tag 的那一行: 新建、更新数量或 (数量不大于0时) 移除
 */
public final class ShaveRowBuilder implements Runnable {

    public final AShaveActivity activity;
    public final AShaveActivity.ShaveItem item;
    public final String text;

    public ShaveRowBuilder(AShaveActivity activity, AShaveActivity.ShaveItem item, String text) {
        this.activity = activity;
        this.item = item;
        this.text = text;
    }

    @Override
    public final void run() {
        View row = activity.itemContainer.findViewWithTag(text);
        // A count of 0 or below removes the row; if there is no row, there is nothing to remove.
        if (item.count <= 0) {
            if (row != null) activity.itemContainer.removeView(row);
            return;
        }
        // New rows are tagged before they are added so the next findViewWithTag finds them. With
        // count 3 and text "x" the row reads "x × 3".
        if (row == null) {
            row = new TextView(activity);
            row.setTag(text);
            activity.itemContainer.addView(row);
        }
        ((TextView) row).setText(text + " × " + item.count);
    }
}

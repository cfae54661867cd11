/*
 * Keeps a reference to the underway activity for ShaveView.OnMoveListener callbacks to act on.
 */
package app.ui.other.listeners;

import com.garlero.wuli.ui.activity.other.AShaveUnderwayActivity;
import com.garlero.wuli.ui.view.ShaveView;

/**
 * 涂层的移动监听器, ShaveView 通过 activity 更新界面
 */
public class ShaveViewEventHandler implements ShaveView.OnMoveListener {

    public final AShaveUnderwayActivity activity;

    public ShaveViewEventHandler(AShaveUnderwayActivity activity) {
        this.activity = activity;
    }
}

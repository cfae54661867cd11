/*
 * Calls ClassListFragment.loadMore whenever a scroll leaves ten or fewer items below the visible
 * ones.
 */
package app.ui.fragment;

import android.widget.AbsListView;

public class ClassListScrollListener implements AbsListView.OnScrollListener {
    public final ClassListFragment owner;

    public ClassListScrollListener(ClassListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. 30 items, 8 visible from position 12: 30 - 8 - 12 = 10, so a page is requested.
        boolean needLoadData = totalItemCount - visibleItemCount - firstVisibleItem <= 10;
        if (needLoadData) {
            owner.loadMore();
        }
    }
}

/*
 * Click handler that calls ClassListFragment.loadCategories on every click; unlike
 * ConditionalClickListener, it checks no state first.
 */
package app.ui.fragment;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final ClassListFragment fragment;
    public RetryClickListener(ClassListFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        fragment.loadCategories();
    }
}

/*
 * Click handler that calls WordFragment.loadWordOfDay on every click, with no state check of its
 * own.
 */
package app.ui.fragment;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final WordFragment fragment;
    public ReloadClickListener(WordFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        fragment.loadWordOfDay();
    }
}

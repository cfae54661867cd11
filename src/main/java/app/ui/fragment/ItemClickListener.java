/*
 * Each instance keeps the category index given when it was made, and a click asks
 * ClassListFragment to select that category.
 */
package app.ui.fragment;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ClassListFragment fragment;
    public final int categoryIndex;
    public ItemClickListener(ClassListFragment fragment, int index){
        this.fragment=fragment;
        categoryIndex=index;
    }
    @Override
    public final void onClick(View view) {
        fragment.selectCategory(categoryIndex);
    }
}

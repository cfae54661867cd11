/*
 * Click toggle that shows or hides the console's container, keeping its state in the clicked
 * view's tag.
 */
package app.ui.view;

import android.view.View;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.SymbolBuilderConsoleView;

public class ConsoleToggleListener implements View.OnClickListener {

    public final SymbolBuilderConsoleView console;

    public ConsoleToggleListener(SymbolBuilderConsoleView owner) {
        this.console = owner;
    }

    @Override public void onClick(View view) {
        // A null or 0 tag counts as expanded, so the first click collapses: the tag becomes 1, the
        // expand drawable is shown and the container is gone.
        Integer toggle = (Integer)view.getTag();
        if (toggle == null || toggle == 0) {
            view.setTag(1);
            view.setBackgroundResource(R.drawable.bottom_expand);
            console.container.setVisibility(View.GONE);
        } else {
            view.setTag(0);
            view.setBackgroundResource(R.drawable.bottom_collapse);
            console.container.setVisibility(View.VISIBLE);
        }
    }
}

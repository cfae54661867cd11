/*
 * Copies the clicked view's text to the clipboard through DeviceUtils and shows a short toast in
 * the console's context.
 */
package app.ui.view;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DeviceUtils;

import com.garlero.wuli.ui.view.SymbolBuilderConsoleView;

public class CopyClickListener implements View.OnClickListener {
    public final SymbolBuilderConsoleView console;

    public CopyClickListener(SymbolBuilderConsoleView owner) {
        this.console = owner;
    }

    @Override public void onClick(View view) {
        // The clicked view must be a TextView, or this cast throws.
        DeviceUtils.copyToClipboard(((TextView)view).getText().toString());
        Toast.makeText(console.getContext(), "复制好啦", Toast.LENGTH_SHORT).show();
    }
}

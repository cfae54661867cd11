/*
 * Plain dialog with a loading layout. The constructor sets the content and exposes the progress
 * text view, so callers can change the label while it shows.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlero.wuli.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loding);
        progressText=(TextView)findViewById(R.id.progressText);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 0.2 dims the screen behind only lightly, on the 0 (none) to 1 (black) scale.
        params.dimAmount   = 0.2f;
        window.setAttributes(params);
    }
    public TextView progressText;
}

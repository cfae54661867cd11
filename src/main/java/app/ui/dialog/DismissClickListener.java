/*
 * Click handler that dismisses the message dialog given to its constructor and does nothing else.
 */
package app.ui.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public DismissClickListener(MessageDialog messageDialog){
        dialog=messageDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

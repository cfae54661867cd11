/*
 * Each click shows a message dialog with the promo text and one OK button that dismisses it. The
 * activity serves only as context and text source.
 */
package app.ui.listeners;

import android.view.View;

import app.ui.dialog.DismissClickListener;
import app.ui.dialog.MessageDialog;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.ChangeIconActivity;

public class ChangeIconClickListener implements View.OnClickListener {

    public final ChangeIconActivity activity;

    public ChangeIconClickListener(ChangeIconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(activity.getText(R.string.text_promo).toString());
        dialog.setNegativeButton(activity.getText(R.string.action_ok).toString(), new DismissClickListener(dialog));
        dialog.show();
    }
}

/*
 * Close-icon handler for the update dialog. For a forced upgrade it shows a short refusal toast on
 * the dialog's activity and keeps the dialog open; for any other update type it dismisses the
 * dialog.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

public class UpdateCloseListener implements View.OnClickListener {
    public final UpdateDialog updateDialog;

    public UpdateCloseListener(UpdateDialog updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onClick(View view) {
        if (updateDialog.updateInfo.getUpdateType() == UpdateDialog.UPGRADE_TYPE_FORCE) {
            Toast.makeText(updateDialog.activity, "不可以哦", Toast.LENGTH_SHORT).show();
        } else {
            updateDialog.dismiss();
        }
    }
}

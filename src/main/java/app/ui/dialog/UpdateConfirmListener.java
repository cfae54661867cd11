package app.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the download URL of the update in a browser. The dialog stays open for a forced update.
 */
public class UpdateConfirmListener implements View.OnClickListener {
    public final UpdateDialog updateDialog;

    public UpdateConfirmListener(UpdateDialog updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateDialog.updateInfo.getDownloadUrl()));
        updateDialog.activity.startActivity(intent);
        if (updateDialog.updateInfo.getUpdateType() != UpdateDialog.UPGRADE_TYPE_FORCE) {
            updateDialog.dismiss();
        }
    }
}

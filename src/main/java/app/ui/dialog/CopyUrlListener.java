/*
 * Click handler for the update dialog that copies the update's download URL to the clipboard and
 * then shows a short confirmation toast through the dialog's context.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import app.util.DeviceUtils;

public class CopyUrlListener implements View.OnClickListener {
    public final UpdateDialog dialog;
    public CopyUrlListener(UpdateDialog updateDialog){
        dialog=updateDialog;
    }
    @Override
    public void onClick(View view) {
        DeviceUtils.copyToClipboard(dialog.updateInfo.getDownloadUrl());
        Toast.makeText(dialog.getContext(),"复制成功",Toast.LENGTH_SHORT).show();
    }
}

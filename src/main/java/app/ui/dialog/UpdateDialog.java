/*
 * Bottom-sheet dialog that shows an available app update. It fills the title and HTML notes from
 * UpdateInfo and wires the close icon, confirm button and copy-link text to listeners that read
 * activity and updateInfo back from this dialog. A forced update makes the dialog non-cancelable
 * and swallows the search key.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlero.wuli.R;

import app.model2.update.UpdateInfo;

public class UpdateDialog extends BottomDialog{
    // 强制升级
    static final byte UPGRADE_TYPE_FORCE = 1;
    public Activity activity ;
    public UpdateInfo updateInfo ;
    public UpdateDialog(Activity activity, final UpdateInfo updateInfo) {
        super(activity, R.layout.dialog_update);
        this.activity = activity;
        this.updateInfo = updateInfo;
        // These lookups work because BottomDialog's constructor has already set the content view.
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCopyUrl = findViewById(R.id.copy_url);
        Button btnConfirm = findViewById(R.id.btn_confirm);

        tvTitle.setText(updateInfo.getUpdateTitle());
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvContent.setText(Html.fromHtml(updateInfo.getUpdateContent(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvContent.setText(Html.fromHtml(updateInfo.getUpdateContent()));
        }


        //强制升级时不可取消，并拦截搜索键
        if (updateInfo.getUpdateType() == UPGRADE_TYPE_FORCE) {
            setCancelable(false);
            setOnKeyListener(new UpdateKeyListener(UpdateDialog.this));
        }
        ImageView ivClose = findViewById(R.id.iv_close);
        // The close listener checks the same forced type again, so for a forced update the close
        // icon cannot dismiss the dialog either.
        ivClose.setOnClickListener(new UpdateCloseListener(UpdateDialog.this));


        btnConfirm.setOnClickListener(new UpdateConfirmListener(this));

        tvCopyUrl.setOnClickListener(new CopyUrlListener(this));
    }
}

/*
 * Returning true consumes the search key on the dialog. Every other key returns false, so the
 * dialog's default handling, including back, still applies.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 拦截搜索键的按键监听
public class DialogKeyListener implements DialogInterface.OnKeyListener {
    public DialogKeyListener(MessageDialog messageDialog) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH){
            //keyCode==84搜索键返回
            return true;
        }
        return false;
    }
}

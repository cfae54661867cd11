/*
 * Base for dialogs that slide up from the bottom of the screen. The constructor inflates the given
 * layout into the window, stretches it to full width, pins it to the bottom edge and applies the
 * slide animation, so subclasses can look up views right after calling super.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garlero.wuli.R;

public abstract class BottomDialog extends Dialog {

    public Context context;
    public int layoutRes;

    public BottomDialog(Context context,int layoutRes) {
        super(context,R.style.BottomDialogTheme);

        this.context = context;
        this.layoutRes = layoutRes;
        // Every later step needs the window, so construction fails instead of producing a
        // half-set-up dialog.
        if (getWindow()==null){
            throw new RuntimeException("出现错误,window不存在");
        }
        View view = LayoutInflater.from(this.context).inflate(this.layoutRes,null);
        getWindow().setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
    }
}

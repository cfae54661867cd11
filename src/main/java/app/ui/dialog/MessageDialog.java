/*
 * General prompt dialog built from one fixed layout with a title, a message, a content frame and
 * up to two text buttons split by a divider. The constructor looks the views up once, and the
 * setters fill and reveal them. The divider shows only when both buttons are visible, so the
 * button setter called second decides it. The static executeCommands reads comma-separated command
 * strings, as CommandClickListener passes them, to close the dialog, finish the current activity
 * or start login.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.activity.MainActivity;

import common.support.app.util.CommonUtils;

public class MessageDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView space_line;
    public LinearLayout contentFrame;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
        Window window = getWindow();
        // With no window none of the styling or lookups can run, so the dialog is dismissed and
        // every view field stays null.
        if (window == null) {
            super.dismiss();
            return;
        }
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.5f;
        // Every setter below relies on these lookups having found their views in dialog_message.
        titleView = this.findViewById(R.id.tv_dialog_title);
        contentFrame = this.findViewById(R.id.content_frame);
        messageView = this.findViewById(R.id.tv_dialog_message);
        positiveButton = this.findViewById(R.id.tv_dialog_operate_positive);
        space_line = this.findViewById(R.id.space_line);
        negativeButton = this.findViewById(R.id.tv_dialog_operate_negative);
    }

    /**
     * Runs each comma-separated token in order. For example, "CLOSE,LOGIN" dismisses and then
     * calls startLogin. Matching is exact: unknown tokens are ignored, and spaces after commas are not
     * trimmed.
     */
    public static void executeCommands(MessageDialog dialog, String command) {
        // Nothing runs when the command is null or empty.
        if (CommonUtils.isEmpty(command)) {
            return;
        }
        // Each token is tested against every command in separate ifs, so the token order alone
        // sets the order of actions, and a repeated token runs again.
        String[] commands = command.split(",");
        for (String token : commands) {
            if (token.equals("CLOSE")) {
                dialog.dismiss();
            }
            // Dismisses first, then finishes the current activity unless it is MainActivity, so
            // this token never finishes the main activity.
            if (token.equals("CLOSE_PARENT")) {
                dialog.dismiss();
                Context context = WuLiApplication.getCurrentContext();
                if (!(context instanceof MainActivity)) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }
            // Unlike CLOSE_PARENT, this finishes the current activity even when it is
            // MainActivity.
            if (token.equals("CLOSE_APP")) {
                dialog.dismiss();
                Activity activity = (Activity) WuLiApplication.getCurrentContext();
                activity.finish();
            }
            // LOGIN on its own leaves the dialog open; it needs a CLOSE token to close it as well.
            if (token.equals("LOGIN")) {
                a.b.a.AppUtils.Tools.startLogin();
            }
        }
    }

    /**
     * Swaps the message for a caller's view. Every child of contentFrame from index 1 on is
     * removed first, so the first child stays and repeated calls replace rather than stack. For
     * example, with 3 children, removeViews(1, 2) leaves only the first before the new view is
     * added.
     */
    public void setCustomView(View customView) {
        messageView.setVisibility(View.GONE);
        if (contentFrame.getChildCount() > 1) {
            contentFrame.removeViews(1, contentFrame.getChildCount() - 1);
        }
        contentFrame.addView(customView);
    }

    /**
     * Fills and shows the positive button. The divider appears only if the negative button is
     * already visible. If positive is set first, the divider stays hidden until setNegativeButton
     * turns it on.
     */
    public void setPositiveButton(String text, int textColor, View.OnClickListener onClickListener) {
        positiveButton.setText(text);
        positiveButton.setTextColor(textColor);
        positiveButton.setOnClickListener(onClickListener);
        positiveButton.setVisibility(View.VISIBLE);
        if (negativeButton.getVisibility() == View.VISIBLE) {
            space_line.setVisibility(View.VISIBLE);
        } else {
            space_line.setVisibility(View.GONE);
        }
    }

    /**
     * Same as above, with R.color.b1 as the text color.
     */
    public void setPositiveButton(String text, View.OnClickListener onClickListener) {
        setPositiveButton(text, ContextCompat.getColor(getContext(), R.color.b1), onClickListener);
    }

    /**
     * Only delegates to Dialog.dismiss; executeCommands and DismissClickListener both close the
     * dialog through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Mirror of setPositiveButton. The divider follows whether the positive button is visible at
     * the moment of this call.
     */
    public void setNegativeButton(String text, int textColor, View.OnClickListener onClickListener) {
        this.negativeButton.setText(text);
        this.negativeButton.setTextColor(textColor);
        this.negativeButton.setOnClickListener(onClickListener);
        this.negativeButton.setVisibility(View.VISIBLE);
        if (positiveButton.getVisibility() == View.VISIBLE) {
            space_line.setVisibility(View.VISIBLE);
        } else {
            space_line.setVisibility(View.GONE);
        }
    }

    /**
     * Same as above, with R.color.b14 as the text color.
     */
    public void setNegativeButton(String text, View.OnClickListener onClickListener) {
        setNegativeButton(text, ContextCompat.getColor(getContext(), R.color.b14), onClickListener);
    }

    /**
     * When the text is null or empty the message view is hidden. Otherwise the text is set and visibility is left
     * unchanged.
     */
    public void setMessage(String text) {
        if (CommonUtils.isEmpty(text)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(text);
        }
    }

    /**
     * Unlike setMessage, a non-empty title makes the view visible again, so a title hidden by an
     * empty call comes back.
     */
    public void setTitle(String text) {
        if (CommonUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
    }
}

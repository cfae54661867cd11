package app.ui.fragment;

import android.content.Context;
import android.view.View;

import com.garlero.wuli.R;

import app.ui.dialog.DismissClickListener;
import app.ui.dialog.MessageDialog;

/**
 * 排行榜尚未开放，只显示一条提示
 */
public final class RankClickListener implements View.OnClickListener {

    public final SignInFragment fragment;

    public RankClickListener(SignInFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        Context context = fragment.getContext();
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("温馨提示");
        dialog.setMessage(context.getString(R.string.coming_soon));
        dialog.setPositiveButton("好的", new DismissClickListener(dialog));
        dialog.show();
    }
}

/*
 * Click handler tied to a SignInFragment. Each click starts the activity with a bare intent,
 * carrying no extras and checking no login state first.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garlero.wuli.ui.activity.MyFeedbackActivity;

public final class FeedbackClickListener implements View.OnClickListener {

    public final SignInFragment fragment;

    public FeedbackClickListener(SignInFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        // Opens MyFeedbackActivity with the context returned by the fragment's getContext().
        Context context = fragment.getContext();
        context.startActivity(new Intent(context, MyFeedbackActivity.class));
    }
}

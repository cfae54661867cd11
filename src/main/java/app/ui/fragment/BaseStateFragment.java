/*
 * Base fragment that owns a status overlay: a spinning icon with text while loading, an error icon
 * with text on failure, and the placeholder content otherwise. The state field records which is
 * showing (0 loading, 1 content, 2 error), and ConditionalClickListener reads it. Subclasses must
 * call bindViews once the view exists, before any show method. A main-looper handler forwards
 * messages to handleMessage only while the fragment is alive.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.garlero.wuli.R;

import java.lang.ref.WeakReference;

public abstract class BaseStateFragment extends Fragment {

    public int state;
    public ConstraintLayout stateLayout;
    public TextView statusText;
    public View placeholderView;
    public ImageView statusIcon;
    public WeakUiHandler uiHandler;
    /**
     * Set in onDestroyView and never reset in this class, so WeakUiHandler drops messages from
     * then on.
     */
    public boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    /**
     * Empty hook that subclasses override. WeakUiHandler calls it on the main thread.
     */
    public void handleMessage(Message message) {

    }

    /**
     * Reads the overlay views from the root view and does nothing when it is null. The overlay
     * starts hidden.
     */
    public void bindViews() {
        View root = getView();
        if(root==null){
            return;
        }
        placeholderView = root.findViewById(R.id.placeholder_view);
        stateLayout = root.findViewById(R.id.state_container);
        statusIcon = root.findViewById(R.id.status_icon);
        statusText = root.findViewById(R.id.status_text);
        if(stateLayout!=null) stateLayout.setVisibility(View.GONE);
    }

    /**
     * The fragment is held weakly, so a pending message does not keep it in memory.
     */
    public void setupHandler(BaseStateFragment fragment) {
        uiHandler = new WeakUiHandler(Looper.getMainLooper(), fragment);
    }

    /**
     * Needs bindViews to have found stateLayout, statusIcon and statusText; only placeholderView
     * may be null.
     */
    public void showLoading(String text) {
        this.state = 0;
        if(placeholderView!=null)placeholderView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_circle);
        // 10800 degrees over 30000 ms is 30 turns in 30 s, one turn per second, about the icon's
        // center. The linear interpolator and infinite repeat keep the speed steady.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 10800.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // startAnimation
        statusIcon.startAnimation(rotateAnimation);
        // setTextView
        if (text == null) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(text);
        }
    }
    /**
     * clearAnimation stops the showLoading spinner before the error icon replaces it.
     */
    public void showError(String errorMessage) {
        this.state = 2;
        if(placeholderView!=null)placeholderView.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        statusIcon.clearAnimation();
        statusIcon.setImageResource(R.drawable.ic_error);
        if (errorMessage == null) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(errorMessage);
        }
    }

    /**
     * Stops the spinner and hides the overlay; the status text is left as it is until the next
     * show call.
     */
    public void showContent() {
        this.state = 1;
        if(placeholderView!=null)placeholderView.setVisibility(View.VISIBLE);
        statusIcon.clearAnimation();
        stateLayout.setVisibility(View.GONE);
    }

    /**
     * Handler on the given looper, the main looper when made by setupHandler.
     */
    public static class WeakUiHandler<T extends BaseStateFragment> extends Handler {
        public WeakReference<T> fragmentRef;
        public WeakUiHandler(Looper looper, T fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            T fragment = fragmentRef.get();
            // Messages are dropped once the fragment is collected or its view is destroyed.
            if (fragment != null && !fragment.destroyed)
                fragment.handleMessage(msg);
        }
    }

}

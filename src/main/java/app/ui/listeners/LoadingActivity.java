/*
 * Base activity for screens that share a title bar and a loading panel drawn over the content.
 * initViews binds views by id, so it must run after the layout is set. It also sends back-button
 * clicks to onClick, which finishes the activity, and starts with the panel hidden.
 * showLoadingState and showErrorState swap the content for the panel with a spinning icon or an
 * error icon, and hideLoading brings the content back. Back presses go to BackPressHelper instead
 * of the default handling.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.garlero.wuli.R;

import statusbar.ConfigBar;

public abstract class LoadingActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView actionView;

    public TextView subtitleView;
    public TextView titleView;

    public View contentView;

    public ConstraintLayout loadingLayout;
    public ImageView loadingIcon;
    public TextView loadingText;

    public ImageView avatarView;
    public TextView nameView;

    public LoadingActivity() {
    }

    public void initViews() {
        ConfigBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bar_background), true);
        backButton = findViewById(R.id.title_back);
        // The activity itself is the listener, so the back click reaches onClick below.
        backButton.setOnClickListener(this);
        subtitleView = findViewById(R.id.title_subtitle);
        titleView = findViewById(R.id.title_text);
        avatarView = findViewById(R.id.title_avatar);
        nameView = findViewById(R.id.title_name);
        actionView = findViewById(R.id.title_action);
        initLoadingViews();
    }

    public void initLoadingViews() {
        contentView = findViewById(R.id.content_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingIcon = findViewById(R.id.loading_icon);
        loadingText = findViewById(R.id.loading_text);
        // A layout may lack loading_layout here. hideLoading, showLoadingState and showErrorState
        // need it, together with its icon and text views.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void setActionVisible(boolean visible) {
        if (visible) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void hideLoading() {
        // contentView is optional, so screens without content_layout still switch the panel.
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        // Stops the spin started by showLoadingState before hiding the panel.
        loadingIcon.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    public void showLoadingState(String loadingMsg) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.drawable.ic_circle);
        // 10800 degrees over 30 s is 30 turns, one per second, repeated without end. The pivot
        // is relative to the icon, so 0.5 is its centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 10800.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnimation);
        loadingText.setVisibility(View.GONE);
    }

    public void showErrorState(String errorMsg) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // Clears any running spin so the error icon stays still.
        loadingIcon.clearAnimation();
        loadingIcon.setImageResource(R.drawable.ic_error);
        // A null message hides the text view, so no earlier error text stays visible.
        if (errorMsg == null) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id is handled. Any other id returns without doing anything.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish on back does not happen here.
        BackPressHelper.handle();
    }
}

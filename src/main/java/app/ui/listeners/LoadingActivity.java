package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import statusbar.ConfigBar;

/**
 * Base for screens with a title bar and a loading or error overlay. initViews must run after the
 * layout is set and before the show and hide methods are called.
 */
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
        ConfigBar.setStatusBarColor(this, ContextCompat.getColor(this, 2131034179), true);
        backButton = findViewById(2131230976);
        backButton.setOnClickListener(this);
        subtitleView = findViewById(2131230977);
        titleView = findViewById(2131230981);
        avatarView = findViewById(2131230979);
        nameView = findViewById(2131230980);
        actionView = findViewById(2131230818);
        initLoadingViews();
    }

    public void initLoadingViews() {
        contentView = findViewById(2131230877);
        loadingLayout = findViewById(2131231026);
        loadingIcon = findViewById(2131230995);
        loadingText = findViewById(2131231480);
        // loadingLayout may be absent and starts hidden. The show and hide methods still require
        // loadingLayout, loadingIcon and loadingText, while contentView may be null.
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
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        loadingIcon.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    public void showLoadingState(String loadingMsg) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(2131165324);
        // 10800 degrees over 30 s is 30 turns, one per second, repeated without end. Pivot type 1
        // is relative to the icon, so 0.5 is its centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 10800.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnimation);
        // Loading text stays hidden in this state.
        loadingText.setVisibility(View.GONE);
    }

    public void showErrorState(String errorMsg) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // Stops the spinner before swapping in the error image.
        loadingIcon.clearAnimation();
        loadingIcon.setImageResource(2131165317);
        // A null message hides the text line, while an empty string still shows it.
        if (errorMsg == null) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button finishes the activity; other clicks are ignored.
        switch (v.getId()) {
            case 2131230976:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to BackPressHelper, and super is not called.
        BackPressHelper.handle();
    }
}

package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final WordFragment fragment;
    public SearchClickListener(WordFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), CharacterSearchActivity.class);
        // A detached fragment raises the "not attached to Activity" error before any launch is attempted.
        fragment.startActivity(intent);
    }
}

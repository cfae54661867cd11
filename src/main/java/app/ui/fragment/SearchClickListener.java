package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final WordFragment fragment;
    public SearchClickListener(WordFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        Intent intent = new Intent(fragment.j(), CharacterSearchActivity.class);
        a.l.a.n iManager = fragment.t_2;
        // A null t_2 raises the "not attached to Activity" error before any launch is attempted.
        if (iManager == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
        // Launches CharacterSearchActivity through t_2.
        iManager.k(fragment, intent, -1, null);
    }
}

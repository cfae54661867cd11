/*
 * Copies the tapped suggestion's text into the search box without starting a search.
 */
package app.ui.listeners.character;

import android.view.View;
import android.widget.TextView;

import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;

public class CharacterSuggestClickListener implements View.OnClickListener {

  public final CharacterSearchActivity activity;

  public CharacterSuggestClickListener(CharacterSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The clicked view must be a TextView, or the cast throws ClassCastException.
    activity.searchInput.setText(((TextView) view).getText());
  }
}

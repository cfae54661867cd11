/*
 * Runs a character search from the search box and posts a WORD_SEARCH request. CharacterSearchType
 * parses the reply and CharacterSearchCallback handles it.
 */
package app.ui.listeners.character;

import android.text.Editable;
import android.view.View;

import app.api.endpoint.WordEndpoint;
import app.util.DeviceUtils;
import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;

public class CharacterSearchClickListener implements View.OnClickListener {

  public final CharacterSearchActivity activity;

  public CharacterSearchClickListener(CharacterSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Editable editable = activity.searchInput.getText();
    // getText may return null; in that case no request is sent.
    if (editable == null) {
      return;
    }
    String keyword = editable.toString();
    // Only search for non-blank input
    if (keyword != null && keyword.trim().length() != 0) {
      // The keyboard is hidden only when a search is actually sent.
      DeviceUtils.toggleKeyboard(activity.searchInput, false);
      CharacterSearchType type = new CharacterSearchType(activity);
      // The untrimmed keyword is sent; trim is used only for the blank check, so "  ab " goes out
      // with its spaces.
      CharacterSearchParams params = new CharacterSearchParams(activity, keyword);
      activity.sendRequestWithBody(WordEndpoint.WORD_SEARCH, params, type, new CharacterSearchCallback(activity));
    }
  }
}

/*
 * Request body for the character search, holding one entry: "wds" mapped to the keyword, which is
 * also kept in the keyword field.
 */
package app.ui.listeners.character;

import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;

import java.util.HashMap;

public class CharacterSearchParams extends HashMap<String, String> {

  public final String keyword;

  public CharacterSearchParams(CharacterSearchActivity activity, String keyword) {
    this.keyword = keyword;
    put("wds", keyword);
  }
}

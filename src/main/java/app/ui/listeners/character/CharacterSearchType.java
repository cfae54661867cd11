/*
 * Gson type token for parsing the search reply as an ApiResult that holds a List of
 * QuestionDetail; the activity argument is unused.
 */
package app.ui.listeners.character;

import com.google.gson.reflect.TypeToken;
import app.model.question.QuestionDetail;
import app.model2.ApiResult;
import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;

import java.util.List;

public class CharacterSearchType extends TypeToken<ApiResult<List<QuestionDetail>>> {

  public CharacterSearchType(CharacterSearchActivity activity) {
  }
}

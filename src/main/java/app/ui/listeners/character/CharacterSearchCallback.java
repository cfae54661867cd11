/*
 * Request callback for the character search. It sets what to 0 on plain messages and to 1 on
 * messages that carry an ApiResult, so the caller can tell the two apart; it keeps no state.
 */
package app.ui.listeners.character;

import android.os.Message;

import app.model2.ApiResult;
import app.ui.listeners.BaseActivity;
import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;

public class CharacterSearchCallback implements BaseActivity.RequestCallback {

  public CharacterSearchCallback(CharacterSearchActivity activity) {
  }

  @Override
  public void fillMessage(Message message) {
    message.what = 0;
  }

  @Override
  public void fillMessageWithResult(Message message, ApiResult result) {
    message.what = 1;
  }
}

/*
 * Tags a board item request's reply: what 5 on failure, and what 6 on success with the item's id
 * under "id" in the data Bundle. BaseActivity keeps that Bundle when it adds "msg".
 */
package app.ui.listeners;

import android.os.Bundle;
import android.os.Message;

import app.model2.ApiResult;

public class LeaveTalkBoardCallback implements BaseActivity.RequestCallback {

    public final LeaveTalkItemHolder holder;

    public LeaveTalkBoardCallback(LeaveTalkItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void fillMessage(Message msg) {
        msg.what = 5;
    }

    @Override
    public void fillMessageWithResult(Message msg, ApiResult result) {
        msg.what = 6;
        Bundle bundle = new Bundle();
        bundle.putLong("id", holder.item.getId());
        msg.setData(bundle);
    }
}

/*
 * UI-thread task posted when the announcement request fails. It switches the fragment to the error
 * state, with the server's message when a result exists and otherwise a fixed text with the
 * request id appended.
 */
package app.ui.fragment;

import app.model2.ApiResult;

public final class ShowErrorRunnable implements Runnable {

    public final AnnouncementFragment fragment;
    public final ApiResult result;
    public final int code;

    public ShowErrorRunnable(AnnouncementFragment fragment, ApiResult result, int code) {
        this.fragment = fragment;
        this.result = result;
        this.code = code;
    }

    @Override
    public final void run() {
        if (result == null) {
            fragment.showError("服务器异常,[code]" + code);
        } else {
            fragment.showError(result.getMsg());
        }
    }
}

/*
 * Provides a base activity that sends API requests through ApiClient and turns each reply into
 * Message objects posted to a Handler. ResponseCallback receives the network result, lets a
 * RequestCallback set the message's what code, attaches the payload and posts it. MessageHandler
 * shows toasts, alert dialogs or update dialogs for its three reserved codes and passes every
 * other code to onUnhandledMessage, which subclasses override. A server alert travels as a
 * separate MSG_ALERT message, posted before the main message on both success and error. Login
 * state lives in the "user" preferences and a static token field, both written by saveToken.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.api.endpoint.ApiEndpoint;
import app.api.net.ApiClient;
import app.api.net.ResultListener;
import app.model2.ApiResult;
import app.model2.DialogInfo;
import app.model2.NavCommand;
import app.model2.update.UpdateInfo;
import app.ui.dialog.CommandClickListener;
import app.ui.dialog.DialogKeyListener;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.UpdateDialog;
import common.support.app.util.CommonUtils;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Reserved what codes that MessageHandler handles itself. RequestCallback implementations in
     * this package use the values 0 to 6, so their messages always reach the default branch.
     */
    public static final int MSG_ALERT = 1000;
    public static final int MSG_COMMON = 1001;
    public static final int MSG_UPDATE_INFO = 1002;

    public Context context;
    /**
     * Built together with the activity, and holds only a weak reference to it, so a queued message
     * does not keep a finished activity reachable.
     */
    public MessageHandler handler = new MessageHandler(this);
    /**
     * Created on the first showLoading call and reused after that.
     */
    public LoadingDialog loadingDialog;

    public BaseActivity() {
    }

    /**
     * A null token is not stored; the application is passed to CommonUtils.logout instead. Otherwise
     * the token is saved under "token" in the "user" preferences and copied to
     * WuLiApplication.accessToken.
     */
    public void saveToken(String token) {
        if (token == null) {
            CommonUtils.logout(getApplication());
            return;
        }
        SharedPreferences sp = WuLiApplication.getInstance().getSharedPreferences("user", MODE_PRIVATE);
        sp.edit().putString("token", token).apply();
        WuLiApplication.accessToken = token;
    }

    public void showLoading(CharSequence text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The text is set on every call, so calling again on a dialog that is already shown only
        // changes its text.
        loadingDialog.progressText.setText(text);
        loadingDialog.show();
    }

    public void showToastRes(int res) {
        Toast.makeText(this, getText(res), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 together with result code 1000001 triggers the hook. Any other
        // pair is seen by the superclass and then ignored.
        if (requestCode == 100 && resultCode == 1000001) {
            onResultReceived();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onResultReceived() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No body is sent. Null is not a Map, so it still goes through
     * a.b.a.AppUtils.Tools.toParamMap. Results go to the caller's handler, not to this activity's
     * field.
     */
    public void sendRequest(ApiEndpoint endpoint, TypeToken type, RequestCallback callback, Handler handler) {
        sendRequestWithBodyAndHandler(endpoint, null, type, callback, handler);
    }

    public void sendRequestRaw(ApiEndpoint endpoint, Object body, RequestCallback callback) {
        // The anonymous subclass captures ApiResult with no type argument, so the reply is parsed
        // without a specific data type.
        TypeToken rawType = new TypeToken<ApiResult>() {
        };
        sendRequestWithBody(endpoint, body, rawType, callback);
    }

    /**
     * Uses this activity's own handler field. A Map body is sent as is and any other object is
     * converted by a.b.a.AppUtils.Tools.toParamMap. An IllegalAccessException there returns early, so neither
     * callback runs. A Map body must be a HashMap, or the cast below throws ClassCastException.
     */
    public void sendRequestWithBody(ApiEndpoint endpoint, Object object, final TypeToken type, RequestCallback callback) {
        // Fails at once, so ResponseCallback never gets a null handler to post to later.
        if (handler == null) {
            throw new RuntimeException("handler 为空");
        }
        Map<String, Object> body = null;
        if (object instanceof Map) {
            body = (Map<String, Object>) object;
        } else {
            try {
                body = a.b.a.AppUtils.Tools.toParamMap(object);
            } catch (IllegalAccessException e) {
                return;
            }
        }
        ApiClient.getInstance().sendRequest(endpoint, (HashMap<String, Object>) body,
                new ResponseCallback(handler, callback), type);
    }

    /**
     * Same conversion as sendRequestWithBody, but results go to the given handler, which must not
     * be null.
     */
    public void sendRequestWithBodyAndHandler(ApiEndpoint endpoint, Object object, final TypeToken type, RequestCallback callback, Handler handler) {
        if (handler == null) {
            throw new RuntimeException("handler 为空");
        }
        Map<String, Object> body = null;
        if (object instanceof Map) {
            body = (Map<String, Object>) object;
        } else {
            try {
                body = a.b.a.AppUtils.Tools.toParamMap(object);
            } catch (IllegalAccessException e) {
                return;
            }
        }
        ApiClient.getInstance().sendRequest(endpoint, (HashMap<String, Object>) body,
                new ResponseCallback(handler, callback), type);
    }

    /**
     * Receives each message whose what is not one of the three reserved codes. It is empty here,
     * so those messages are dropped unless a subclass overrides it.
     */
    public void onUnhandledMessage(Message msg) {
    }

    /**
     * Uses the Looper of the thread that creates the activity, and handles the shared toast, alert
     * and update messages for it.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<BaseActivity> activityRef;

        public MessageHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = activityRef.get();
            // Drops the message once the activity has been collected or is finishing, so nothing
            // is shown on a window that is going away.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_COMMON:
                    // String.valueOf turns a null obj into the text "null".
                    Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                // Colors are applied only when CommonUtils.isEmpty returns false. Color.parseColor
                // throws IllegalArgumentException on a malformed color string.
                case MSG_ALERT: {
                    DialogInfo info = (DialogInfo) msg.obj;
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.setTitle(info.getTitle());
                    if (!CommonUtils.isEmpty(info.getTitleColor())) {
                        int color = Color.parseColor(info.getTitleColor());
                        dialog.titleView.setTextColor(color);
                    }
                    dialog.setMessage(info.getText());
                    if (!CommonUtils.isEmpty(info.getTextColor())) {
                        int color = Color.parseColor(info.getTextColor());
                        dialog.messageView.setTextColor(color);
                    }
                    // A missing cancelable flag counts as false.
                    boolean cancelable = info.getCancelable() == null ? false : info.getCancelable().booleanValue();
                    if (cancelable) {
                        dialog.setCancelable(true);
                        dialog.setOnKeyListener(null);
                    } else {
                        dialog.setCancelable(false);
                        // Only a dialog that cannot be cancelled gets DialogKeyListener. The
                        // cancelable branch clears any key listener.
                        dialog.setOnKeyListener(new DialogKeyListener(dialog));
                    }

                    // Left becomes the positive button and right the negative one. Each picks its
                    // listener class by what CommonUtils.isEmpty says about its text color.
                    NavCommand left = info.getLeft();
                    if (left != null) {
                        if (CommonUtils.isEmpty(left.getTextColor())) {
                            dialog.setPositiveButton(left.getText(), new CommandClickListener(dialog, left));
                        } else {
                            dialog.setPositiveButton(left.getText(), Color.parseColor(left.getTextColor()), new CommandClickListener(dialog, left));
                        }
                    }
                    NavCommand right = info.getRight();
                    if (right != null) {
                        if (CommonUtils.isEmpty(right.getTextColor())) {
                            dialog.setNegativeButton(right.getText(), new CommandClickListener(dialog, right));
                        } else {
                            dialog.setNegativeButton(right.getText(), Color.parseColor(right.getTextColor()), new CommandClickListener(dialog, right));
                        }
                    }
                    dialog.show();
                }
                break;
                case MSG_UPDATE_INFO: {
                    // A null UpdateInfo means no update. Toasts appear only when arg1 is 1. With
                    // any other arg1, a null info shows nothing and a non-null info shows only the
                    // dialog.
                    UpdateInfo updateInfo = (UpdateInfo) msg.obj;
                    if (updateInfo == null) {
                        if (msg.arg1 == 1) {
                            Toast.makeText(activity, "已是最新版本！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (msg.arg1 == 1) {
                            Toast.makeText(activity, "发现新版本！", Toast.LENGTH_SHORT).show();
                        }
                        new UpdateDialog(activity, updateInfo).show();
                    }
                }
                break;
                // Any other what value, including those set by RequestCallback implementations, is
                // handed to the activity.
                default:
                    activity.onUnhandledMessage(msg);
                    break;
            }
        }
    }

    /**
     * Lets each request choose its what code. fillMessage runs on failure and
     * fillMessageWithResult on success. Data set on the message survives, and onSuccess adds "msg"
     * to it.
     */
    public interface RequestCallback {
        void fillMessage(Message message);

        void fillMessageWithResult(Message message, ApiResult result);
    }

    /**
     * Inner (non-static) class, so it can call saveToken and getText on the enclosing activity. It
     * posts to the handler given at construction.
     */
    public class ResponseCallback implements ResultListener {
        public RequestCallback callback;
        public Handler handler;

        public ResponseCallback(Handler handler, RequestCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void onError(int error, int status, ApiResult result) {
            Message msg = new Message();
            // Only error 1 with status 200 reads the server's result code. Every other combination
            // gets the generic error string and does not read result.
            if (error == 1 && status == 200) {
                // Codes 402 and 500 replace the server text with local strings. Codes 300, 999 and
                // any unknown code pass the server's msg through unchanged.
                switch (result.getCode()) {
                    case 300:
                        msg.obj = result.getMsg();
                        break;
                    // 401 also clears the stored token through saveToken(null) and then calls
                    // a.b.a.AppUtils.Tools.startLogin.
                    case 401:
                        msg.obj = result.getMsg();
                        saveToken(null);
                        a.b.a.AppUtils.Tools.startLogin();
                        break;
                    case 999:
                        msg.obj = result.getMsg();
                        break;
                    case 402:
                        msg.obj = getText(R.string.error_internal_validate);
                        break;
                    case 500:
                        msg.obj = getText(R.string.error_internal_real);
                        break;
                    default:
                        msg.obj = result.getMsg();
                        break;
                }
                // The alert goes to the same handler before msg, so the dialog is queued ahead of
                // the error message.
                if (result.getAlert() != null) {
                    Message alertMsg = new Message();
                    alertMsg.what = MSG_ALERT;
                    alertMsg.obj = result.getAlert();
                    handler.sendMessage(alertMsg);
                }
            } else {
                if (error == 0) {
                    msg.obj = WuLiApplication.getInstance().getResources().getString(R.string.generic_error);
                } else {
                    msg.obj = WuLiApplication.getInstance().getResources().getString(R.string.generic_error);
                }
            }
            // fillMessage runs after obj is set, so a callback can overwrite obj as well as set
            // what.
            callback.fillMessage(msg);
            handler.sendMessage(msg);
        }


        @Override
        public void onSuccess(ApiResult result) {
            Message msg = new Message();
            // The callback runs first, so any obj it sets is replaced by result.getData() below.
            // Its what and its data Bundle survive.
            callback.fillMessageWithResult(msg, result);
            if (result.getAlert() != null) {
                Message alertMsg = new Message();
                alertMsg.what = MSG_ALERT;
                alertMsg.obj = result.getAlert();
                handler.sendMessage(alertMsg);
            }
            // obj carries the parsed data and the Bundle key "msg" carries the server text, so a
            // handler can read both from one Message.
            msg.obj = result.getData();
            Bundle data = msg.getData();
            if (data == null) {
                data = new Bundle();
            }
            data.putString("msg", result.getMsg());
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}

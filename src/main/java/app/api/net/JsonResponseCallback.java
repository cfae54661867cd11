/*
 * Handles the reply to a GET request and reports exactly one outcome to the listener. The HTTP
 * status is checked first, then the body is read, then it is parsed with Gson into the caller's
 * TypeToken type, with dates handled by DateDeserializer. The result is success only when the
 * parsed ApiResult's own code is also 200. Flag 0 marks local failures such as a network error,
 * unreadable body or bad JSON. Flag 1 marks replies the server rejected.
 */
package app.api.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.model2.ApiResult;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonResponseCallback implements Callback {

    /**
     * Must describe ApiResult or a subclass, since the parsed value is assigned to an ApiResult.
     */
    public final TypeToken typeToken;

    public final ResultListener listener;

    public JsonResponseCallback(ApiClient apiClient, ResultListener listener, TypeToken typeToken) {
        this.listener = listener;
        this.typeToken = typeToken;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ApiResult apiResult = new ApiResult();
        apiResult.setMsg("连接丢失了,请重试");
        // Both flag and code are 0, and the result carries only a fixed retry message rather than
        // the exception text.
        this.listener.onError(0, 0, apiResult);
    }

    @Override
    public void onResponse(Call call, Response response) {
        int code = response.code();
        if (code != 200) {
            // The body is closed here because it is never read on this path.
            response.close();
            this.listener.onError(1, code, null);
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            this.listener.onError(1, code, null);
            return;
        }
        String string = null;
        try {
            // Reads the whole body into memory and closes it.
            string = body.string();
        } catch (IOException e) {
            ApiResult apiResult = new ApiResult();
            apiResult.setMsg(e.getMessage());
            this.listener.onError(0, code, apiResult);
            return;
        }
        if (string == null) {
            this.listener.onError(0, code, null);
            return;
        }
        // Rebuilt on every response so that Date fields use the custom format.
        GsonBuilder gsonFactory = new GsonBuilder();
        gsonFactory.registerTypeAdapter(Date.class, new DateDeserializer());
        Gson gson = gsonFactory.create();
        ApiResult result;
        try {
            result = gson.fromJson(string, typeToken.getType());
        } catch (JsonParseException e) {
            result = null;
        }
        // An empty or non-JSON body is no reply: it fails like a local error.
        if (result == null) {
            this.listener.onError(0, code, null);
            return;
        }
        if (result.getCode() != 200) {
            // The HTTP status was 200 but the payload's code was not, so the listener gets flag 1
            // with the parsed result, letting it show the server's message.
            this.listener.onError(1, code, result);
            return;
        }
        this.listener.onSuccess(result);
    }
}

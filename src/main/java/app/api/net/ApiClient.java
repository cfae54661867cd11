/*
 * Turns an ApiEndpoint plus a parameter map into an asynchronous OkHttp call and routes its reply
 * to a ResultListener. A single shared instance holds one OkHttpClient and the app's version code
 * and name, read once at construction. Every request carries these as headers, plus the current
 * access token when one exists. GET calls put params in the query string and are answered through
 * JsonResponseCallback. POST calls send a form or JSON body and are answered through
 * ResponseCallback. Both callbacks parse the body with the caller's TypeToken.
 */
package app.api.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlero.wuli.WuLiApplication;

import app.api.endpoint.ApiEndpoint;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/***
 * 网络访问类
 */

public class ApiClient {

    public static final String TAG = "d";

    public OkHttpClient client;

    public String versionCode;

    public String versionName;

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static ApiClient instance = null;

    /**
     * Created lazily on first call; the constructor needs the application context, so the
     * application must already be set up.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiClient() {
        client = new OkHttpClient();
        this.versionCode = String.valueOf(getVersionCode(WuLiApplication.getAppContext()));
        this.versionName = getVersionName(WuLiApplication.getAppContext());
        // OkHttp rejects null header values, so a missing name becomes an empty string before it
        // is used in every request.
        if (this.versionName == null){
            this.versionName = "";
        }
    }

    /**
     * Returns 0 when the package lookup fails, so the ver-code header is then "0".
     */
    private int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        return versionCode;

    }

    private String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        return versionName;
    }

    /**
     * Returns the enqueued Call so the caller can cancel it. Method codes other than 0 and 1 send
     * nothing and return null. The listener is invoked from OkHttp's background thread, not the
     * caller's.
     */
    public Call sendRequest(ApiEndpoint endpoint, HashMap<String, Object> params, ResultListener listener, TypeToken typeToken) {
        Request request;
        Call call;
        if (endpoint.getMethod() == 0) {
            String url = endpoint.getUrl();
            // Null or empty params leave the URL bare. Otherwise each value is URI-encoded but
            // keys are not, and order follows HashMap iteration. For example {q="a b"} gives
            // url?q=a%20b&, and the trailing '&' is then removed.
            if (params != null && params.size() != 0) {
                StringBuilder sb = new StringBuilder(url);
                sb.append('?');
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    sb.append(entry.getKey()).append('=').append(Uri.encode(String.valueOf(entry.getValue()))).append('&');
                }
                sb.deleteCharAt(sb.length() - 1);
                url = sb.toString();
            }
            Request.Builder rb = new Request.Builder().url(url).addHeader("ver-code", versionCode).addHeader("ver-name", versionName);
            // Read per request, so a token set or cleared after login takes effect on the next
            // call.
            String accessToken = WuLiApplication.accessToken;
            if (accessToken != null) {
                rb.addHeader("X-Access-Token", accessToken);
            }
            request = rb.get().build();
            call = this.client.newCall(request);
            call.enqueue(new JsonResponseCallback(this, listener, typeToken));
            return call;
        } else if (endpoint.getMethod() == 1) {
            String url = endpoint.getUrl();
            boolean jsonBody = endpoint.isJsonBody();
            RequestBody body;
            // Null params still send an empty form body, because POST requires a body.
            if (params == null) {
                body = new FormBody.Builder().build();
            } else {
                if (jsonBody) {
                    // Only reached when the endpoint reports a JSON body; values are serialized by
                    // Gson with their real types rather than as strings.
                    body = RequestBody.create(JSON, new Gson().toJson(params));
                } else {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    body = formBuilder.build();
                }

            }
            Request.Builder rb = new Request.Builder().url(url).addHeader("ver-code", versionCode).addHeader("ver-name", versionName);
            String accessToken = WuLiApplication.accessToken;
            if (accessToken != null) {
                rb.addHeader("X-Access-Token", accessToken);
            }
            request = rb.post(body).build();
            call = this.client.newCall(request);
            call.enqueue(new ResponseCallback(this, listener, typeToken));
            return call;
        }
        return null;
    }
}

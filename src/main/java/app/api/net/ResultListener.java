/*
 * Receives the single outcome of one ApiClient request, on the network thread.
 */
package app.api.net;

import app.model2.ApiResult;

public interface ResultListener {
    /**
     *
     * 请求成功
     *
     * @param data 返回的数据
     */
    void onSuccess(ApiResult data);

    /**
     *
     * 请求失败
     *
     * @param flag    0: 本地失败  1:服务器返回失败
     * @param code    响应码
     * @param apiResult 实体类
     */
    void onError(int flag, int code, ApiResult apiResult);
}

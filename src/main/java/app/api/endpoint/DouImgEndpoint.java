/*
 * Defines the single douImg list call as a GET whose full URL is built once, when the constant is
 * created, by prefixing Constants.API_BASE to its path.
 */
package app.api.endpoint;

import app.util.Constants;

public enum DouImgEndpoint implements ApiEndpoint {
    LIST(0, "/douImg/list");

    DouImgEndpoint(int method, String endpoint) {
        this.method = method;
        this.url = Constants.API_BASE + endpoint;
    }

    public int method;
    public String url;

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public boolean isJsonBody() {
        // Always false, so any POST params from this enum go out as form fields.
        return false;
    }
}

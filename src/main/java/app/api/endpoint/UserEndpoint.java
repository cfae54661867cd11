/*
 * Defines the user calls: info is a GET and sign-in is a POST. Each URL is prefixed with
 * Constants.API_BASE and bodies are sent as form fields.
 */
package app.api.endpoint;

import app.util.Constants;

public enum UserEndpoint implements ApiEndpoint {
    INFO(0, "/user/info"),
    SIGN_IN(1, "/user/sign");

    UserEndpoint(int method, String endpoint) {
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
        return false;
    }
}

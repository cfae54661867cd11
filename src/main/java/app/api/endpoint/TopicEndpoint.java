/*
 * Defines three read-only topic calls (list, class list, info). All are GETs, so ApiClient sends
 * their params in the query string with URLs prefixed by Constants.API_BASE.
 */
package app.api.endpoint;

import app.util.Constants;

public enum TopicEndpoint implements ApiEndpoint {
    LIST(0, "/topic/list"),
    CLASS_LIST(0,"/topic/class/list"),
    INFO(0,"/topic/info");

    TopicEndpoint(int method, String endpoint) {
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

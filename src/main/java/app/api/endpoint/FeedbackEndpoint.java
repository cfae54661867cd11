/*
 * Defines the feedback calls: add and revert are POSTs and the list and info calls are GETs. Each
 * full URL is Constants.API_BASE plus the path, fixed when the constant is created.
 */
package app.api.endpoint;

import app.util.Constants;

public enum FeedbackEndpoint implements ApiEndpoint{
    feedback_add(1, "/feedback/add"),
    feedback_list(0, "/feedback/list"),
    feedback_info(0, "/feedback/info"),
    feedback_revert(1, "/feedback/revert"),
    feedback_revert_list(0, "/feedback/revert/list");
    FeedbackEndpoint(int method, String endpoint) {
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
        // False for every constant, so POST bodies are form-encoded.
        return false;
    }
}

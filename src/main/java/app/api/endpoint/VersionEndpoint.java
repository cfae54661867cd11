/*
 * Defines the single GET call that asks for the newest version, with its URL built from
 * Constants.API_BASE when the constant is created.
 */
package app.api.endpoint;

import app.util.Constants;

public enum VersionEndpoint implements ApiEndpoint {
    NEW(0, "/version/new");

    VersionEndpoint(int method, String endpoint) {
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

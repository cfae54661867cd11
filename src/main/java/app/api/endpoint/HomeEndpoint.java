/*
 * Defines the home calls: announce and word are GETs, while login, logout, email code, register
 * and password reset are POSTs. All are sent form-encoded, with URLs built from
 * Constants.API_BASE.
 */
package app.api.endpoint;

import app.util.Constants;

public enum  HomeEndpoint implements ApiEndpoint {
    ANNOUNCE(0, "/home/announce"),
    LOGIN(1,"/home/login"),
    LOGIN_EXIT(1,"/home/login/exit"),
    EMAIL_CODE(1,"/home/email/code"),
    REGISTER(1,"/home/register"),
    RESET_PWD(1,"/home/reset/pwd"),
    HOME_WORD(0, "/home/word");

    HomeEndpoint(int method, String endpoint) {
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

/*
 * Describes one server call: its full URL, whether the body is JSON, and the HTTP method code.
 */
package app.api.endpoint;

public interface ApiEndpoint {
    String getUrl();

    boolean isJsonBody();

    int getMethod();//0是get 1是post
}

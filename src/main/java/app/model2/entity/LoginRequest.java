package app.model2.entity;

/**
 * 登录请求（email、pwd），服务器返回时带回 token。
 */
public class LoginRequest {
    private String email;
    private String pwd;
    private String token;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "email='" + email + '\'' +
                ", pwd='" + pwd + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}

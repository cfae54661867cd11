package app.model2.user;

/**
 * 用户信息：whSign 为 1 表示今天已签到，rl 为 1 表示开发者。
 */
public class UserInfo {
    private String name;
    private String headImg;
    private int signNumber;
    private int whSign;
    private Integer rl;

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getSignNumber() {
        return signNumber;
    }

    public int getWhSign() {
        return whSign;
    }

    public Integer getRl() {
        return rl;
    }
}

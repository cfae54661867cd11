package app.model2.entity;

import java.util.Date;

import app.model2.user.UserInfo;

/**
 * 留言板的一条留言；praiseStatus 非 0 表示已点赞。
 */
public class LeaveTalk {
    private Long id;
    private String details;
    private UserInfo userInfo;
    private Date createTime;
    private int praise;
    private Integer praiseStatus;

    public Long getId() {
        return id;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public Integer getPraiseStatus() {
        return praiseStatus;
    }
}

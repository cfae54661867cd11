package app.model2.entity;

import java.util.Date;

/**
 * 一条反馈记录
 */
public class LeaveRecord {
    private Long id;
    private String title;
    private String details;
    private Date createTime;
    private String stateStr;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getStateStr() {
        return stateStr;
    }
}

package app.model2.entity;

import java.util.Date;

/**
 * 反馈下的一条回复
 */
public class FeedbackRevert {
    private long feedbackId;
    private String details;
    private String remark;
    private Date createTime;

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getRemark() {
        return remark;
    }

    public Date getCreateTime() {
        return createTime;
    }
}

package app.model2.announcement;

/**
 * 公告：type 为 1 的是特别公告。
 */
public class Announcement {
    private String title;
    private String comment;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public int getType() {
        return type;
    }
}

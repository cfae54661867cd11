package app.model.qa;

/**
 * 题目：列表行只用 id 和 title，详情页再读 content。
 */
public class QuestionInfo {
    private long id;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

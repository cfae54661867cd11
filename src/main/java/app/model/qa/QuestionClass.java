package app.model.qa;

/**
 * 题目分类
 */
public class QuestionClass {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

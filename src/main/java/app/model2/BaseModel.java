package app.model2;

/**
 * 分页请求参数
 */
public class BaseModel {
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

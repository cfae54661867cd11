package app.model2.update;

/**
 * 新版本信息
 */
public class UpdateInfo {
    private int updateType;
    private String updateTitle;
    private String updateContent;
    private String downloadUrl;

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

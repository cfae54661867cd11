package app.model2.image;

/**
 * 一张图片
 */
public class ImageItem {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}

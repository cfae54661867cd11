/*
 * Mutable description of a dialog: title and body text, each with a colour held as a String, a
 * cancelable flag and two NavCommand values stored as left and right. The class only stores these,
 * and each getter returns exactly what its setter assigned.
 */
package app.model2;

public class DialogInfo {
    private String title;
    private String titleColor;
    private String textColor;
    private String text;
    /**
     * Boxed Boolean, so it is null until setCancelable runs, and a reader must handle that
     * separately from false.
     */
    private Boolean cancelable;
    private NavCommand left;
    private NavCommand right;

    public Boolean getCancelable() {
        return cancelable;
    }

    public NavCommand getLeft() {
        return left;
    }

    public NavCommand getRight() {
        return right;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setLeft(NavCommand left) {
        this.left = left;
    }

    public void setRight(NavCommand right) {
        this.right = right;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}

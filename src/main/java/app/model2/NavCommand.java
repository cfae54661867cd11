package app.model2;

/**
 * 对话框按钮：文字、文字颜色和逗号分隔的命令。
 */
public class NavCommand {
    private String text;
    private String textColor;
    private String command;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getCommand() {
        return command;
    }
}

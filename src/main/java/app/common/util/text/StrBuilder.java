package app.common.util.text;

import android.widget.EditText;

/**
 * 文本小工具
 */
public class StrBuilder {

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}

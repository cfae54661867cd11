/*
 * Static helpers: an empty-string test, and a logout that clears the token from both storage and
 * WuLiApplication.
 */
package common.support.app.util;

import android.content.Context;

import com.garlero.wuli.WuLiApplication;

/**
 * 通用判断与退出登录
 */
public class CommonUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as not empty.
        return s == null || s.length() == 0;
    }

    /**
     * 删除保存的 token，并清空内存中的 token 和用户信息。
     */
    public static void logout(Context context) {
        // apply writes in the background, but the fields in memory are cleared right after, so
        // isLoggedIn turns false at once.
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("token").apply();
        WuLiApplication.accessToken = null;
        WuLiApplication.userInfo = null;
    }
}

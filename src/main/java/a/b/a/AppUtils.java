package a.b.a;

import android.content.Intent;
import android.os.Environment;
import android.util.Base64;

import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.activity.LoginActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.ui.listeners.BaseActivity;

/**
 * 通用工具方法（登录跳转、日期、存储目录、耗时、密码变换、对象转参数）
 */
public class AppUtils {

    public static class Tools {

        /**
         * 从当前 Activity 打开登录页，请求码 100；登录成功返回 1000001。
         */
        public static void startLogin() {
            BaseActivity activity = WuLiApplication.getCurrentActivity();
            if (activity != null) {
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 100);
            }
        }

        public static String formatDate(Date date, String pattern) {
            if (date == null) {
                return "";
            }
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        }

        /**
         * 应用外部文件目录下的子目录，不存在时创建；外部存储不可用时返回 null。
         */
        public static File getExternalDir(String sub) {
            if (!isExternalStorageMounted()) {
                return null;
            }
            File base = WuLiApplication.getAppContext().getExternalFilesDir(null);
            if (base == null) {
                return null;
            }
            File dir = new File(base.getPath() + sub);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            return dir;
        }

        public static String getPublicDirectoryPath(String type) {
            return Environment.getExternalStoragePublicDirectory(type).getPath();
        }

        public static boolean isExternalStorageMounted() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        /**
         * 耗时文字，如 "850毫秒"、"12.3秒"、"2分5秒"
         */
        public static String formatDuration(long ms) {
            if (ms < 1000) {
                return ms + "毫秒";
            }
            if (ms < 60000) {
                return String.format(Locale.getDefault(), "%.1f秒", ms / 1000.0);
            }
            return (ms / 60000) + "分" + (ms % 60000 / 1000) + "秒";
        }

        /**
         * 密码第一步：以 key 做 HmacSHA256，输出小写十六进制。
         */
        public static String hmacSha256Hex(String text, String key) throws Exception {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }

        /**
         * 密码第二步：与 key 逐字节异或后做 Base64 编码。
         */
        public static String xorBase64(String text, String key) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            for (int n = 0; n < bytes.length; n++) {
                bytes[n] ^= keyBytes[n % keyBytes.length];
            }
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }

        /**
         * 对象的非空字段（含父类字段）转为参数表；对象为 null 时返回 null。
         */
        public static HashMap<String, Object> toParamMap(Object object) throws IllegalAccessException {
            if (object == null) {
                return null;
            }
            HashMap<String, Object> map = new HashMap<>();
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                }
            }
            return map;
        }
    }
}

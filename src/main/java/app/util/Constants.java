package app.util;

/**
 * Shared constants: the API base URL (system property "wuli.api.base", read once, default
 * http://api.example/wuli/app), a zero constant (DeviceUtils declares an identical ZERO of its
 * own) and the image flag read by LeaveTalkView.
 */
public class Constants {
    public static final int ZERO = 0;

    public static final String API_BASE = System.getProperty("wuli.api.base", "http://api.example/wuli/app");

    public static final int IMAGE_FLAG = 0;
}

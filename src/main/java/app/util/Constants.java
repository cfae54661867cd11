package app.util;

/**
 * Holds a single zero constant. DeviceUtils declares an identical ZERO of its own.
 */
public class Constants {
    public static final int ZERO = 0;
}

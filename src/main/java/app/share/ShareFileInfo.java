/*
 * Serializable record of one file in a share transfer: its path, type, size, name, bytes moved so
 * far, status and a time value.
 */
package app.share;

import android.net.Uri;

import java.io.Serializable;

public class ShareFileInfo implements Serializable {
    public static final String TAG = ShareFileInfo.class.getSimpleName();
    public String filePath;
    public int fileType;
    public long size;
    public String name;
    public long transferredBytes;
    public int status;
    public long dateTime;

    /**
     * Transient, so it is not serialized and is null after the object is read back.
     */
    public transient Uri uri;

    @Override
    public String toString() {
        // Leaves out transferredBytes, status and uri.
        return "ShareFileInfo{" +
                "filePath='" + filePath + '\'' +
                ", fileType=" + fileType +
                ", size=" + size +
                ", name='" + name + '\'' +
                ", dateTime='" + dateTime + '\'' +
                '}';
    }
}

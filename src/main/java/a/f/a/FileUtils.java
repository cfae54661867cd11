package a.f.a;

import com.garlero.wuli.R;

import java.util.Locale;

/**
 * 文件类型与大小的工具：扩展名 -> 类别 -> fileType -> 图标。
 */
public class FileUtils {

    /**
     * 由扩展名得到文件类别：image、audio、video、document、apk，其余为 other。
     */
    public static String getFileKind(String ext) {
        if (ext == null) {
            return "other";
        }
        switch (ext.toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "image";
            case "mp3":
            case "wav":
            case "aac":
            case "flac":
            case "ogg":
            case "m4a":
            case "amr":
                return "audio";
            case "mp4":
            case "3gp":
            case "mkv":
            case "avi":
            case "mov":
            case "webm":
                return "video";
            case "txt":
            case "pdf":
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
                return "document";
            case "apk":
                return "apk";
            default:
                return "other";
        }
    }

    public static int getFileType(String kind) {
        switch (kind) {
            case "image":
                return 1;
            case "audio":
                return 2;
            case "video":
                return 3;
            case "document":
                return 4;
            case "apk":
                return 5;
            default:
                return 0;
        }
    }

    public static int getFileIcon(int fileType) {
        switch (fileType) {
            case 1:
                return R.drawable.ic_file_image;
            case 2:
                return R.drawable.ic_file_audio;
            case 3:
                return R.drawable.ic_file_video;
            case 4:
                return R.drawable.ic_file_document;
            case 5:
                return R.drawable.ic_file_apk;
            default:
                return R.drawable.ic_file_other;
        }
    }

    /**
     * 可读的文件大小，如 "512B"、"1.50KB"、"3.20MB"
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", size, units[unit]);
    }
}

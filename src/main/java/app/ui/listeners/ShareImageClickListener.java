/*
 * Shares the image behind a clicked ImageView. It finds Glide's disk-cache file for the image URL,
 * copies it into a new MediaStore image entry and offers that entry to a share chooser. If the
 * cache folder is missing, a toast is shown and nothing is shared. If the insert, the stream
 * opening or the copy fails, the chooser still opens, but with a null stream extra.
 */
package app.ui.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.signature.EmptySignature;
import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.activity.DouImageActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import app.cache.CompositeKey;
import app.model2.image.ImageItem;

public class ShareImageClickListener implements View.OnClickListener {

    public final DouImageActivity activity;

    public ShareImageClickListener(DouImageActivity douImageActivity) {
        this.activity = douImageActivity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be an ImageView tagged with an ImageItem, or these casts throw
        // ClassCastException.
        ImageView orgImage = (ImageView) v;
        String url = ((ImageItem) orgImage.getTag()).getImgUrl();
        File img = null;
        // Glide's default internal disk cache folder inside the app cache directory.
        String path = WuLiApplication.getInstance().getCacheDir().getPath() + File.separator + "image_manager_disk_cache";
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            // file name of the image inside Glide's disk cache
            SafeKeyGenerator keyGenerator = new SafeKeyGenerator();
            EmptySignature signature = EmptySignature.obtain();
            // The name is the URL and the empty signature hashed by Glide's SafeKeyGenerator, plus
            // ".0" for the first value file of that cache entry.
            String name = keyGenerator.getSafeKey(new CompositeKey(url, signature)) + ".0";
            img = new File(dir, name);
        }
        // img is null only when the cache folder is missing or is not a directory.
        if (img == null) {
            Toast.makeText(activity, "图片未加载完成，无法分享", Toast.LENGTH_SHORT).show();
            return;
        }
        // The type follows the drawable shown right now, not the file: an animated GifDrawable
        // gives gif, anything else gives png.
        String imageType = (orgImage.getDrawable() instanceof GifDrawable) ? "gif" : "png";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String filePath = img.getPath();
        // The current time in milliseconds gives each share its own display name.
        String imgName = System.currentTimeMillis() + ".xiaocece." + imageType;
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imgName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + imageType);
        // RELATIVE_PATH exists only from API 29. Older versions use MediaStore's default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        }
        // insert returns null on failure, which skips the copy and shares no stream.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri != null) {
            OutputStream os = null;
            try {
                os = activity.getContentResolver().openOutputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (os != null) {
                // try-with-resources closes both streams, and closing the buffered output also
                // closes the provider stream.
                try (BufferedOutputStream bos = new BufferedOutputStream(os);
                     BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(filePath)))) {
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    byte[] buffer = new byte[1024];
                    int len = bis.read(buffer);
                    while (len >= 0) {
                        bos.write(buffer, 0, len);
                        bos.flush();
                        len = bis.read(buffer);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy sets uri to null, so no partly written image is offered.
                    uri = null;
                }
            } else {
                uri = null;
            }
        }
        // When uri is null, the chooser opens without an image attached.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

}

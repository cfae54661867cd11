/*
 * Lets the user pick an installed app and an image, crops the image to a square, and asks the
 * launcher for a shortcut that starts the picked app under the chosen icon and label. onClick
 * starts sub-activities with request codes: 2011 for ChooseAppActivity, 1 or 3 for the image
 * picker depending on the platform level, and 2 for the crop step. onActivityResult stores the
 * chosen package in packageName, or re-encodes a picked image with saveCropCache and passes it to
 * startCrop, which creates tempFile for the crop output. When the crop returns, tempFile is loaded
 * into iconPreview, and the create button later reads the icon back from that view.
 */
package com.garlero.wuli.ui.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.listeners.ChangeIconClickListener;
import app.ui.listeners.LoadingActivity;
import app.util.DeviceUtils;

import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.view.MButton;
import com.garlero.wuli.ui.view.MEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 为选中的应用创建自定义图标和名称的快捷方式
 */
public class ChangeIconActivity extends LoadingActivity {

    public static final String TAG = ChangeIconActivity.class.getSimpleName() ;

    /**
     * Looked up in onCreate; onClick tells taps on these views apart by id, and onActivityResult
     * fills them with the chosen app and the cropped image.
     */
    public ImageView iconView ;
    public TextView appNameView ;
    public ImageView iconPreview ;
    public TextView hintView ;
    public MEditText nameInput ;

    /** 当前选择的App */
    public String packageName ;

    /** 裁切缓存文件 */
    public File tempFile ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_icon) ;
        initViews() ;

        // titleView and avatarView come from LoadingActivity and are used only after initViews.
        titleView.setText(getText(R.string.change_app_icon)) ;

        /** 发起 Avatar 点击监听 */
        avatarView.setVisibility(View.VISIBLE) ;
        avatarView.setScaleType(ImageView.ScaleType.CENTER) ;
        avatarView.setBackgroundResource(R.drawable.ic_folder_style);
        // Taps on the avatar go to ChangeIconClickListener, not to onClick here.
        avatarView.setOnClickListener(new ChangeIconClickListener(this)) ;

        iconView = (ImageView) findViewById(R.id.icon_view);

        appNameView = (TextView) findViewById(R.id.app_name_view) ;

        iconPreview = (ImageView) findViewById(R.id.preview_view);

        hintView = (TextView) findViewById(R.id.hint_view);

        nameInput = (MEditText) findViewById(R.id.name_input);

        final MButton createButton = (MButton) findViewById(R.id.create_btn);
        createButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //权限修改
            case R.id.access_view :
                // Opens this app's system details page so the user can grant the shortcut
                // permission that the final toast mentions.
                Intent config = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", WuLiApplication.getInstance().getPackageName(), null);
                config.setData(uri) ;
                WuLiApplication.getInstance().startActivity(config.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break ;

            //选择图标图片
            case R.id.preview_view :
            case R.id.hint_view :{
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // The two request codes take different decode paths in onActivityResult: 3 reads
                // through a content resolver descriptor, while 1 treats the returned Uri as a file
                // path.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(intent, 3);
                } else {
                    startActivityForResult(intent, 1);
                }
            }
            break ;

            //选择应用
            case R.id.icon_view :
            case R.id.app_name_view :{
                Intent chooseApps = new Intent(this, ChooseAppActivity.class) ;
                // 2011 is matched in onActivityResult to read back the chosen package.
                startActivityForResult(chooseApps, 2011);
            }
            break ;

            case R.id.create_btn :{
                Bitmap icon = null ;
                // The icon is whatever bitmap the preview currently shows, normally the last
                // cropped image.
                if (null != iconPreview.getDrawable()) {
                    icon = ((BitmapDrawable) iconPreview.getDrawable()).getBitmap();
                }
                String name = nameInput.getText().toString();
                String packName = packageName;

                // Checks run in the order icon, app, name, and only the first missing one is
                // reported; an empty name is rejected but a name of only spaces is not.
                if (null == icon) {
                    Toast.makeText(this, "主人,图标还没选呢!", Toast.LENGTH_SHORT).show() ;
                    return;
                } else if (null == packName || packName.length() == 0) {
                    Toast.makeText(this,  "主人,应用还没选呢!", Toast.LENGTH_SHORT).show() ;
                    return;
                } else if (name.length() == 0) {
                    Toast.makeText(this,  "主人,应用名称不能为空!", Toast.LENGTH_SHORT).show() ;
                    return;
                }

                final PackageInfo selectedApp = DeviceUtils.getPackageInfo(packName) ;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Resolves a launch activity of the chosen package and takes the first match; if
                // none matches, the intent keeps only ACTION_MAIN and has no component.
                List<ResolveInfo> apps = getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).setPackage(selectedApp.packageName), 0);
                if (apps.size() > 0) {
                    ResolveInfo app = apps.get(0);
                    intent.setComponent(new ComponentName(app.activityInfo.packageName,
                            app.activityInfo.name));
                }

                // From Android O the request goes through ShortcutManager; if the launcher cannot
                // pin shortcuts, no request is sent, but the closing toast is still shown.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    ShortcutManager shortcutManager = (ShortcutManager) getSystemService(SHORTCUT_SERVICE);
                    // The shortcut id is the package name with the current millisecond count
                    // appended, e.g. "a.b" at 1234 gives "a.b1234", so each press makes a new
                    // shortcut instead of replacing one.
                    if (shortcutManager.isRequestPinShortcutSupported()) {
                        // 动态添加快捷方式
                        ShortcutInfo pinShortcutInfo =
                                new ShortcutInfo.Builder(this, packName + System.currentTimeMillis())
                                        .setIcon(Icon.createWithBitmap(icon)).setShortLabel(name).setIntent(intent).build();
                        Intent pinnedShortcutCallbackIntent = new Intent(this, ChangeIconActivity.class);
                        // The IntentSender of this PendingIntent is handed to the system as the
                        // callback for an accepted pin.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        shortcutManager.requestPinShortcut(pinShortcutInfo, pendingIntent.getIntentSender());
                    }
                } else {
                    // Below O the launcher's install broadcast is used, and "duplicate" set to
                    // true lets it add a second shortcut with the same name.
                    Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    addShortcutIntent.putExtra("duplicate", true);
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                    sendBroadcast(addShortcutIntent);
                }
                // Shown on every path that passes the checks, because success is not checked here.
                Toast.makeText(this,  "如果未创建成功,请前往设置给予本应用创建快捷方式权限!", Toast.LENGTH_LONG).show() ;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;
        // For 2011 the resultCode is not checked; the only early exit is a null intent.
        if (requestCode == 2011) {
            if (null == data) {
                return;
            }
            // The chooser returns the package in the "packageName" extra.
            final String appPackName = data.getStringExtra("packageName") ;
            PackageInfo appInfo = DeviceUtils.getPackageInfo(appPackName) ;
            packageName = appInfo.packageName ;

            appNameView.setText(appInfo.applicationInfo.loadLabel(getPackageManager())) ;
            // The label switches to textColor once an app has been chosen.
            appNameView.setTextColor(ContextCompat.getColor(this, R.color.textColor)) ;

            Drawable drawable = appInfo.applicationInfo.loadIcon(getPackageManager());
            iconView.setBackground(drawable) ;
        } else if (requestCode == 1) { //选择图片结束
            if (null == data || null == data.getData()) {
                return;
            }
            Uri pickedUri = data.getData();
            // Path 1 decodes the Uri's path as a plain file, so only file-style Uris work; if
            // decoding fails, the flow ends without a message.
            Bitmap bitmap = BitmapFactory.decodeFile(pickedUri.getPath()) ;
            if (null == bitmap) {
                return;
            }
            File cropCache;
            try {
                // The picked image is re-encoded into one cache file, and the crop step is given
                // that file instead of the picker's Uri.
                cropCache = this.saveCropCache(bitmap) ;
            } catch (IOException ex) {
                ex.getMessage();
                return;
            }
            this.startCrop(Uri.fromFile(cropCache));
        } else if (requestCode == 3) { //选择图片结束 KITKAT以上
            if (null == data) {
                return;
            }
            File cropCache = null ;
            // try-with-resources closes the descriptor on every exit, including the return inside.
            try (ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(data.getData(), "r")) {
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor()) ;
                // As on the older path, a file that is no image is dropped.
                if (null == bitmap) {
                    return;
                }
                cropCache = this.saveCropCache(bitmap) ;
            } catch (IOException ex) {
                ex.getMessage();
                return;
            }
            // From N a file Uri cannot be given to another app, so the cache file is shared
            // through the FileProvider with authority "<package>.fileprovider".
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cropCache);
            } else {
                uri = Uri.fromFile(cropCache);
            }
            this.startCrop(uri);
        } else if (requestCode == 2) { //截取图片结束
            // The crop app writes to tempFile and may hand back no intent at all.
            if (resultCode != RESULT_OK) {
                return;
            }
            // The hint goes away once a crop has produced an image.
            hintView.setVisibility(View.GONE) ;

            // The memory cache is skipped so the preview is decoded from the file the crop just
            // wrote.
            Glide.with(this).asDrawable()
                    .load(tempFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(iconPreview);
        }
    }

    /**
     * 开启图片截取
     *
     * @param uri 需要截取的图片路径
     */
    public final void startCrop(Uri uri) {
        // Reset first, so a failed createTempFile leaves null and shows the toast instead of
        // reusing the previous crop's file.
        tempFile = null;
        try {
            // The prefix is the current millisecond count, e.g. 1234 gives a name like "1234" plus
            // random digits and ".jpg" in the external cache dir.
            tempFile = File.createTempFile(System.currentTimeMillis() + "", ".jpg", getExternalCacheDir());
        } catch (IOException ex) {
            ex.getMessage();
        }

        if (null == tempFile) {
            Toast.makeText(this, getText(R.string.editor_cutphoto_fail), Toast.LENGTH_SHORT).show() ;
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        Uri imageUri;
        // Same FileProvider rule as in onActivityResult: from N the output file is shared by
        // content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
        } else {
            imageUri = Uri.fromFile(tempFile);
        }
        //把返回的URI授权为可读写权限
        List<ResolveInfo> resInfoList =
                this.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The system decides which crop activity runs, so every activity that matches is granted
        // read and write access to the output Uri.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, imageUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Asks for a 1:1 crop scaled to 192 by 192 pixels, written as JPEG to imageUri rather than
        // returned in the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 192);
        intent.putExtra("outputY", 192);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//图片存储在我们指定的TempFile文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Request 2 is matched in onActivityResult, which then loads tempFile into the preview.
        startActivityForResult(intent, 2);
    }

    /**
     * 保存截取内容,返回裁剪缓存文件
     *
     * @param data 需要保存的图片
     * @return 保存之后截取的文件
     */
    public final File saveCropCache(Bitmap data) throws IOException {
        // One fixed file name is used, so each call overwrites the previous cache image.
        File cacheFile = new File(this.getExternalCacheDir(), "stay_crop_cache");
        if (!cacheFile.exists()) {
            cacheFile.createNewFile();
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(cacheFile);
            // Highest JPEG quality, so the copy handed to the crop step loses as little as
            // possible.
            data.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } finally {
            // The stream is closed even when compress throws.
            if (null != outputStream) {
                outputStream.close();
                outputStream.flush();
            }
        }
        return cacheFile;
    }
}

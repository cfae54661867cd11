/*
 * Static device helpers. On API 23 and above the torch is switched through CameraManager. Below
 * that, turnOnFlash opens a legacy Camera and keeps it in the static camera field until
 * turnOffFlash stops and releases it, so on old devices the two calls must be paired. Clipboard
 * and package lookups use the application context, while checkPermission needs the current
 * BaseActivity from WuLiApplication.
 */
package app.util;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.listeners.BaseActivity;

import com.garlero.wuli.WuLiApplication;

public class DeviceUtils {

    public static final int ZERO = 0;

    /**
     * The camera that turnOnFlash opened below API 23, held until turnOffFlash releases it.
     */
    public static Camera camera;

    /**
     * On API 23 and above this turns the torch off for camera id "0" and swallows any exception,
     * so a failure is silent. Below that it acts only when turnOnFlash left a camera open, and it
     * nulls the field so a second call does nothing.
     */
    public static void turnOffFlash(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (cameraManager == null) {
                    return;
                }
                cameraManager.setTorchMode("0", false);
            }catch (Exception e){
            }
        } else if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public static void copyToClipboard(String content) {
        // Uses the application context, so it needs no activity in the foreground.
        ClipboardManager clipboardManager = (ClipboardManager) WuLiApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Returns null instead of passing on NameNotFoundException when no package of that name is
     * installed; GET_META_DATA also asks for the package's meta-data.
     */
    public static PackageInfo getPackageInfo(String pkgName) {
        PackageInfo info;
        try {
            info = WuLiApplication.getAppContext().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return info;
    }

    public static void turnOnFlash(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (cameraManager == null) {
                    return;
                }
                cameraManager.setTorchMode("0", true);
            } catch (Exception e){
            }
        } else {
            // Below API 23 the torch is tried only when the system lists FEATURE_CAMERA_FLASH
            // among its available features.
            FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo feature : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(feature.name)) {
                    // Kept in the static field as well as the local, so turnOffFlash can later
                    // stop the preview and release this camera.
                    Camera mCamera = camera = Camera.open();
                    Camera.Parameters params = mCamera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(params);
                    mCamera.startPreview();
                }
            }
        }
    }

    /**
     * Returns false when there is no current activity. It returns true when the permission for req
     * is granted, or when req is neither 1000 (write external storage) nor 1001 (send SMS). When
     * the permission is denied, force starts a system request with request code 200, but the
     * method still returns false because the answer arrives later through the activity's callback.
     * For example, checkPermission(1001, false) with SMS denied just returns false.
     */
    public static boolean checkPermission(int req, boolean force){
        BaseActivity activity = WuLiApplication.getCurrentActivity();

        if (activity == null) return false;

        switch (req){
            case 1000:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (force)
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                200);
                    return false;
                }
                break;

            case 1001:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (force)
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.SEND_SMS},
                                200);
                    return false;
                }
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Showing uses SHOW_FORCED. Hiding goes through the EditText's window token, with no flag, so
     * a keyboard shown that way closes too.
     */
    public static void toggleKeyboard(EditText editText, boolean show){
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show)
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        else
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}

/*
 * Exercises three tool screens under Robolectric, each started from its launcher entry. The
 * shortcut test chains app choice, image pick, crop and pinning, handing each result back by hand
 * with receiveResult in the order the real activities would return it. The flashlight test drives
 * torch mode on a fake camera "0", and drives the overlay ball with raw touch events while
 * advancing the main looper by hand. The black-and-white test feeds a PNG through a registered
 * content stream, then checks the converted bitmap and the file saved under DCIM/Camera.
 */
package com.garlero.wuli;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.garlero.wuli.ui.activity.ChangeIconActivity;
import com.garlero.wuli.ui.activity.ChooseAppActivity;
import com.garlero.wuli.ui.activity.tool.FlashlightActivity;
import com.garlero.wuli.ui.activity.tool.ImageBlackAndWhiteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25-27: shortcut with own icon, flashlight with its floating ball, black-and-white image. */
public class ToolsTest extends AppTest {

    /**
     * Registers a package with the shadow PackageManager. The flags argument lets a test mark one
     * package as a system app, so it can check that the chooser hides it.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Writes a real 300x200 bitmap so that decoding succeeds. The format argument lets the picked
     * file be a PNG and the crop output a JPEG.
     */
    private static void writeImage(File file, Bitmap.CompressFormat format) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
    }

    @Test
    public void shortcutWithOwnIcon() throws Exception {
        // One ordinary app and one with FLAG_SYSTEM; only "Notes" should be offered in the
        // chooser.
        install("org.example.notes", "Notes", 0);
        install("org.example.settings", "SystemThing", ApplicationInfo.FLAG_SYSTEM);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName("org.example.notes", "org.example.notes.Main");
        // A MAIN intent filter on this activity gives the app a component to launch; the pinned
        // shortcut's intent must point at it.
        shadowOf(pm).addActivityIfNotPresent(main);
        shadowOf(pm).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN));

        ChangeIconActivity activity = Robolectric.buildActivity(ChangeIconActivity.class, launcherEntry(ChangeIconActivity.class)).setup().get();
        activity.appNameView.performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        ChooseAppActivity chooser = Robolectric.buildActivity(ChooseAppActivity.class, choose).setup().get();
        // The list is shown only after loading, so the test waits for it instead of reading it at
        // once.
        waitUntil(() -> chooser.appListView.getVisibility() == View.VISIBLE);
        assertFalse(texts(chooser.appListView).contains("SystemThing"));
        // Rows are matched by the start of their text. Clicking the Notes row must finish the
        // chooser with a result.
        for (int i = 0; i < chooser.appListView.getChildCount(); i++) {
            if (texts(chooser.appListView.getChildAt(i)).startsWith("Notes")) {
                chooser.appListView.getChildAt(i).performClick();
            }
        }
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass the chooser's result back by itself, so its code and intent
        // are copied to the caller by hand.
        shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Notes", activity.appNameView.getText().toString());
        View create = activity.findViewById(R.id.create_btn);
        // Creating a shortcut before an icon is chosen is refused with a toast.
        create.performClick();
        assertEquals("主人,图标还没选呢!", ShadowToast.getTextOfLatestToast());

        activity.hintView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3}); // no image: nothing to crop
        Uri pickedUri = FileProvider.getUriForFile(activity, "com.garlero.wuli.fileprovider", picked);
        // With invalid image data disallowed, decoding the three bytes fails, so no crop activity
        // may start.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedUri));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Invalid data is allowed again before the real PNG is written over the same file, so
        // later decodes in this test proceed.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        writeImage(picked, Bitmap.CompressFormat.PNG);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedUri));
        // The crop request must write its output into activity.tempFile through the app's
        // FileProvider authority.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(FileProvider.getUriForFile(activity, "com.garlero.wuli.fileprovider", activity.tempFile),
                crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeImage(activity.tempFile, Bitmap.CompressFormat.JPEG); // the crop app writes its output
        // A cancelled crop leaves the hint shown, even though the output file already holds an
        // image.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, new Intent());
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null); // the output went to the file
        // The preview appears only after loading, so the test waits for a drawable rather than
        // checking at once.
        waitUntil(() -> activity.iconPreview.getDrawable() != null);
        assertEquals(View.GONE, activity.hintView.getVisibility());
        // With an icon but an empty name, creation is refused with the name toast.
        create.performClick();
        assertEquals("主人,应用名称不能为空!", ShadowToast.getTextOfLatestToast());

        activity.nameInput.setText("My notes");
        create.performClick();
        // Exactly one shortcut is pinned, carrying the typed label and the notes component set up
        // at the start.
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("My notes", pinned.get(0).getShortLabel().toString());
        assertEquals(main, pinned.get(0).getIntent().getComponent());
        activity.findViewById(R.id.access_view).performClick(); // the settings link the toast points to
        // This settings intent is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.garlero.wuli", settings.getDataString());
    }

    /**
     * Sends one event at (10, 10) with downTime and eventTime both 0, so the events carry no
     * elapsed time; only looper time advanced by the test separates them.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void flashlightAndFloatingButton() {
        Context app = RuntimeEnvironment.getApplication();
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Camera "0" is the only camera, and its torch mode is what every check below reads.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashlightActivity activity = Robolectric.buildActivity(FlashlightActivity.class, launcherEntry(FlashlightActivity.class)).setup().get();
        activity.lightOnButton.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        activity.lightOffButton.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // Without overlay permission the ball is not shown; instead the app's own overlay settings
        // page is requested.
        ShadowSettings.setCanDrawOverlays(false);
        activity.flashButton.performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:com.garlero.wuli", ask.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        activity.flashButton.performClick();
        // The ball is the view most recently added through the window manager.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View ball = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(ball instanceof ImageView);
        // A quick down and up is a tap, which switches the torch on.
        touch(ball, MotionEvent.ACTION_DOWN);
        touch(ball, MotionEvent.ACTION_UP);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // A second tap switches it off. The 600 ms of looper time let any delayed action run
        // before the checks.
        touch(ball, MotionEvent.ACTION_DOWN);
        touch(ball, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(windows.getViews().contains(ball)); // a tap cancels the long press
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        int x = at.x;
        for (int step = 0; step <= 4; step++) { // a slow drag, 3 px an event
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10 + 3 * step, 10, 0));
        }
        touch(ball, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Four moves of 3 px each carry the touch from x=10 to x=22, so the ball moves by 12 px.
        // The torch stays off, so a drag is not taken as a tap.
        assertEquals(x + 12, at.x);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(windows.getViews().contains(ball));
        // A down with no up, held for 600 ms of looper time, is a long press, and it removes the
        // ball from the window manager.
        touch(ball, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(windows.getViews().contains(ball));
    }

    @Test
    public void blackAndWhiteImage() throws Exception {
        // External storage is reported as mounted, and the DCIM directory is created so the
        // conversion has somewhere to save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        ImageBlackAndWhiteActivity activity = Robolectric.buildActivity(ImageBlackAndWhiteActivity.class, launcherEntry(ImageBlackAndWhiteActivity.class)).setup().get();
        activity.findViewById(R.id.btn_convert).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());

        activity.hintView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Any content URI works here: the shadow resolver answers it with the bytes registered
        // below.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x30 red PNG. Its width is checked after loading and its height after conversion, to
        // show the size is kept.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.GONE, activity.hintView.getVisibility());
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());

        // With an image loaded, converting saves the result and shows a success toast.
        activity.findViewById(R.id.btn_convert).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Bitmap grey = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        // Conversion puts a new bitmap into the view instead of changing the one shown before.
        assertNotSame(shown, grey);
        assertEquals(30, grey.getHeight());
        // legacy graphics keep no pixels of a draw, only what was drawn with which filter
        assertTrue(shadowOf(grey).getDescription().contains("with ColorMatrixColorFilter"));
        // Exactly one non-empty file is saved under DCIM/Camera, and its name starts with 0404_.
        File[] saved = new File(dcim, "Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("0404_") && saved[0].length() > 0);
    }
}

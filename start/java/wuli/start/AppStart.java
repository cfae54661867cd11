/*
 * Boots the app under Robolectric against StubServer listening on a free port (port 0), passing
 * its address through the wuli.api.base system property before MainActivity is built. It then runs
 * the main looper every 50 ms until the home tab's message view exists and more than six texts are
 * visible. Afterwards it prints those texts, renders the decor view to a PNG, and stops the server
 * in finally.
 */
package wuli.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlero.wuli.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import wuli.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app here (README: mvn -B -Pstart test): the stub server on 127.0.0.1, the API
 * setting pointed at it, then WuLiApplication and the launcher MainActivity under Robolectric as
 * Android starts them. Prints the texts on screen once the first tab has loaded and saves the
 * screen to target/screen.png. Not a test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer stub = StubServer.start("127.0.0.1", 0, new File("stubs/data"));
        // This is set before buildActivity, so the app started below can read the server address.
        System.setProperty("wuli.api.base", stub.baseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            // If 15 s pass without the home tab loading, the loop ends anyway, and whatever is
            // visible is printed and saved.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                // Each pass runs the queued main-thread tasks, then collects the texts again from
                // scratch.
                shadowOf(Looper.getMainLooper()).idle();
                texts.clear();
                collectTexts(root, texts);
                if (activity.homeFragment != null && activity.homeFragment.getView() != null
                        && activity.homeFragment.getView().findViewById(com.garlero.wuli.R.id.message_view) != null
                        && texts.size() > 6) {
                    break;
                }
            }
            System.out.println("---- on screen ----");
            for (String text : texts) {
                System.out.println(text);
            }
            // Because of NATIVE graphics mode at class level, drawing the root here produces real
            // pixels for the saved PNG.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("---- screen saved to " + png.getAbsolutePath() + " ----");
        } finally {
            stub.stop();
        }
    }

    /**
     * Walks the view tree depth first, skipping a view that is not visible along with its whole
     * subtree. It keeps each non-empty TextView text in tree order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

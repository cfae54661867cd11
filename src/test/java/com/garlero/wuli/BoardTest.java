/*
 * Drives the leave-talk board, the leave-talk post screen and the image screen against the stub.
 * board() launches the board through its launcher entry and waits for the first page of 10 rows.
 * scrollDown scrolls to the bottom and then sends a touch, and the tests use it to pull the next
 * page. The tests cover retry after a failed first load, paging until an empty page, praise
 * toggling with optimistic counts, posting and reloading, and sharing a Glide-cached image through
 * the content resolver.
 */
package com.garlero.wuli;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import com.garlero.wuli.ui.activity.DouImageActivity;
import com.garlero.wuli.ui.activity.LeaveTalkActivity;
import com.garlero.wuli.ui.activity.LeaveTalkBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.ui.view.LeaveTalkView;
import wuli.stub.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leave-talk board with its paging and praise, posting a leave-talk, images and sharing. */
public class BoardTest extends AppTest {

    /** Scrolls to the bottom and touches the list, as a person pulling for more does. */
    static void scrollDown(ScrollView scroll) {
        // The height of the scroll view's only child is the full content height, so scrolling to
        // it clamps at the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // A single ACTION_MOVE at (10, 10) with equal down and event times is the touch the tests
        // rely on to ask for more rows.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
    }

    static LeaveTalkBoardActivity board() {
        LeaveTalkBoardActivity board = Robolectric.buildActivity(LeaveTalkBoardActivity.class, launcherEntry(LeaveTalkBoardActivity.class)).setup().get();
        // The stub's first page holds 10 leave-talks.
        waitUntil(() -> board.listContainer.getChildCount() == 10);
        return board;
    }

    static LeaveTalkView row(LeaveTalkBoardActivity board, int i) {
        return (LeaveTalkView) board.listContainer.getChildAt(i);
    }

    @Test
    public void leaveTalkBoard() throws IOException {
        // The port is kept and the stub stopped, so the first load fails while the app still
        // points at this port.
        int port = stub.port();
        stub.stop();
        LeaveTalkBoardActivity board = Robolectric.buildActivity(LeaveTalkBoardActivity.class, launcherEntry(LeaveTalkBoardActivity.class)).setup().get();
        waitUntil(() -> board.emptyView.isShown());
        assertEquals(board.getString(R.string.generic_error), board.emptyView.getText().toString());
        // Restarts on the same port. Because the field is reassigned, @After stops this new
        // server.
        stub = StubServer.start("127.0.0.1", port, new File("stubs/data"));
        // Clicking the error view retries the load, which now succeeds.
        board.emptyView.performClick();
        waitUntil(() -> board.listContainer.getChildCount() == 10);
        assertFalse(board.emptyView.isShown());
        // Rows read as name, a second line matched by whatever it holds, the text, the praise
        // label and a praise count of 1.
        assertTrue(texts(row(board, 0)).matches("同学小王\n.*\n明天考试，大家加油！\n赞\n1\n"));
        assertEquals("电学分类新增了几道题。", row(board, 8).talk.getDetails());
    }

    @Test
    public void boardPagingStopsAtEmptyPage() {
        LeaveTalkBoardActivity board = board();
        scrollDown(board.scrollView);
        // Twelve is the first 10 rows plus the 2 on the second page.
        waitUntil(() -> board.listContainer.getChildCount() == 12);
        assertEquals("留言板开通啦，欢迎大家留言交流！", row(board, 11).talk.getDetails());
        scrollDown(board.scrollView);
        // The board shows loadState 2 once a page comes back empty. The footer is then added as
        // the 13th child.
        waitUntil(() -> board.loadState == 2);
        View footer = board.listContainer.getChildAt(12);
        assertEquals(board.getString(R.string.no_more_data) + "\n", texts(footer));
        scrollDown(board.scrollView);
        // A further pull sends no request: the page counter stays at 2 and no child is added.
        assertEquals(2, board.pageRequest.getPage());
        assertEquals(13, board.listContainer.getChildCount());
    }

    @Test
    public void leaveTalkPraiseToggle() throws IOException {
        // Praise is sent with the signed-in user's token.
        signedInAs("user@wuli.example");
        LeaveTalkBoardActivity board = board();
        LeaveTalkView talk = row(board, 0);
        assertFalse(talk.getClickPraise());
        // The view updates at once, before the stub answers, raising the count from 1 to 2.
        talk.praiseButton.performClick();
        assertTrue(talk.getClickPraise());
        assertEquals("2", talk.praiseCountText.getText().toString());
        // Waits until both the stub's stored record and the row's model agree on 2.
        waitUntil(() -> stub.talks().get(0).get("praise").equals(2) && talk.talk.getPraise() == 2);
        talk.praiseButton.performClick();
        assertFalse(talk.getClickPraise());
        assertEquals("1", talk.praiseCountText.getText().toString());
        waitUntil(() -> stub.talks().get(0).get("praise").equals(1) && talk.talk.getPraise() == 1);
        // Checked again after the answer, so the server reply does not undo the displayed count.
        assertEquals("1", talk.praiseCountText.getText().toString());
    }

    @Test
    public void postLeaveTalk() throws IOException {
        signedInAs("user@wuli.example");
        LeaveTalkBoardActivity board = board();
        // Loading the second page first means that shrinking back to 10 rows after the post proves
        // a reload from the first page.
        scrollDown(board.scrollView);
        waitUntil(() -> board.listContainer.getChildCount() == 12);
        board.findViewById(R.id.fab_leave_talk).performClick();
        // The post screen is started for a result with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        LeaveTalkActivity post = Robolectric.buildActivity(LeaveTalkActivity.class, started.intent).setup().get();
        post.contentInput.setText("热学什么时候上线？");
        // The counter shows the number of characters typed: the nine characters of the input give
        // "9".
        assertEquals("9", post.counterView.getText().toString());
        // A click on nameView sends the post, and the screen finishes once the stub accepts it.
        post.nameView.performClick();
        waitUntil(post::isFinishing);
        assertEquals(1, shadowOf(post).getResultCode());
        assertEquals("热学什么时候上线？", stub.talks().get(0).get("details"));
        // Hands the post screen's result code back to the board, as a returning activity would.
        shadowOf(board).receiveResult(started.intent, shadowOf(post).getResultCode(), null);
        // The new leave-talk has id 13 and sits at the top of a reloaded 10-row list.
        waitUntil(() -> board.listContainer.getChildCount() == 10 && row(board, 0).talk.getId() == 13);
        assertEquals("热学什么时候上线？", row(board, 0).talk.getDetails());
    }

    @Test
    public void imagesAndSharing() throws IOException {
        // Glide stays set up between tests with an earlier test's cache dir; a started app has its own.
        Glide.tearDown();
        // The image screen lists 4 images from the stub.
        DouImageActivity activity = Robolectric.buildActivity(DouImageActivity.class, launcherEntry(DouImageActivity.class)).setup().get();
        waitUntil(() -> activity.contentLayout.getChildCount() == 4);
        ImageView first = (ImageView) activity.contentLayout.getChildAt(0);
        // A shown drawable means the first image has been fetched and written to Glide's disk
        // cache.
        waitUntil(() -> first.getDrawable() != null);
        // Robolectric's content resolver numbers inserted rows from 1.
        Uri inserted = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // Whatever the app writes to the inserted MediaStore row lands in this buffer.
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(inserted, shared);
        first.performClick();
        // The shared bytes equal the stub's file, so the cached original is copied byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/img/dou1.png").toPath()), shared.toByteArray());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(inserted, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // an image missing from the disk cache is shared without a stream
        for (File cached : new File(activity.getCacheDir(), "image_manager_disk_cache").listFiles((d, n) -> n.endsWith(".0"))) {
            // Glide's cached data files end in ".0". Deleting them leaves the second image without
            // a cached copy.
            cached.delete();
        }
        // The next row is registered so any write would be captured; the check below is that no
        // stream is attached.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), shared);
        activity.contentLayout.getChildAt(1).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

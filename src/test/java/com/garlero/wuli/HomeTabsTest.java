/*
 * Exercises each tab of the main frame under Robolectric against the stub server: announcements
 * with a lost and then restored connection, the word of the day, question classes with paged
 * loading, question detail, and the profile with daily sign-in. Each test sets the static
 * MainActivity.currentTab through launch before the activity is built, so the wanted tab's
 * fragment is the one created. Tests then wait on fragment state fields, list counts or shown text
 * before asserting. In these tests state 2 comes with the error icon and state 1 with loaded
 * content. answered() reads the shared ApiClient's OkHttp dispatcher, so a test can wait until no
 * request is still in flight.
 */
package com.garlero.wuli;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlero.wuli.ui.activity.MainActivity;
import com.garlero.wuli.ui.activity.character.CharacterActivity;
import com.garlero.wuli.ui.activity.character.CharacterSearchActivity;
import com.garlero.wuli.ui.activity.question.QuestionInfoActivity;
import com.garlero.wuli.ui.view.character.CharacterView;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.api.net.ApiClient;
import app.model.qa.QuestionInfo;
import app.ui.fragment.AnnouncementFragment;
import app.ui.fragment.ClassListFragment;
import app.ui.fragment.SignInFragment;
import app.ui.fragment.WordFragment;
import wuli.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTest {

    /**
     * currentTab is static, so it must be set before setup() creates and resumes the activity, and
     * it keeps its value for later tests unless they set it again.
     */
    private static MainActivity launch(String tab) {
        MainActivity.currentTab = tab;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void announcements() throws IOException {
        // The port is read before stopping so the stub can come back on the same address, letting
        // the fragment's retry succeed without changing the client.
        int port = stub.port();
        stub.stop();
        AnnouncementFragment f = launch("0").homeFragment;
        // With the stub stopped, the first load fails and the fragment shows its error icon and
        // text.
        waitUntil(() -> f.state == 2);
        assertEquals(R.drawable.ic_error, shadowOf(f.statusIcon.getDrawable()).getCreatedFromResId());
        assertEquals("连接丢失了,请重试", f.statusText.getText().toString());
        stub = StubServer.start("127.0.0.1", port, new File("stubs/data"));
        // Tapping the error icon triggers the retry that the restarted stub now answers.
        f.statusIcon.performClick();
        waitUntil(() -> f.state == 1);
        String shown = texts(f.getView());
        // The whole shown text is passed as the failure message, so a mismatch prints what was
        // actually on screen.
        assertTrue(shown, shown.contains("欢迎使用学习助手\n题库、汉字查询和留言板都已开放，登录后可每日签到。\n\n题库更新\n"));
        assertTrue(shown.contains("意见反馈\n有问题请在“我的”页面提交反馈，作者会尽快回复。"));
    }

    @Test
    public void wordOfTheDay() {
        MainActivity activity = launch("1");
        WordFragment f = activity.categoryFragment;
        waitUntil(() -> f.state == 1);
        assertEquals(1, f.characterView.getText().length());
        String rows = texts(f.recListLayout);
        // String.split drops trailing empty strings, so a trailing newline adds no element and the
        // twelve parts are twelve shown texts.
        assertEquals(rows, 12, rows.split("\n").length); // six words, pinyin above each
        f.wordText.performClick();
        assertEquals(CharacterSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The path goes first row, then its second cell, then that cell's second child, which is
        // the CharacterView tapped below.
        ViewGroup cell = (ViewGroup) ((ViewGroup) f.recListLayout.getChildAt(0)).getChildAt(1);
        CharacterView second = (CharacterView) cell.getChildAt(1);
        second.performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(CharacterActivity.class.getName(), info.getComponent().getClassName());
        // The extra key is spelled "charter" exactly as the character screen reads it.
        assertEquals(second.getText().toString(), info.getStringExtra("charter"));
    }

    @Test
    public void questionClassesAndPagedList() {
        ClassListFragment f = launch("2").communityFragment;
        waitUntil(() -> f.state == 1 && f.listView.getCount() > 0);
        assertEquals("力学\n电学\n光学\n", texts(f.categoryLayout));
        // Twelve items means a second page was requested and appended after the first without any
        // scrolling by the test.
        waitUntil(() -> f.listView.getCount() == 12); // page 2 follows while near the end
        assertEquals("匀速圆周运动的向心加速度公式？", title(f.listView, 11));
        // Child 2 is the third class; after the switch, position 0 must hold that class's first
        // question, not a leftover one.
        f.categoryLayout.getChildAt(2).performClick();
        waitUntil(() -> f.listView.getCount() == 12);
        assertEquals("光在真空中的传播速度是多少？", title(f.listView, 0));
    }

    // A page of a class that answers after another class is picked stays out of that class's list.
    @Test
    public void classSwitchDropsOldPage() {
        ClassListFragment f = launch("2").communityFragment;
        // Waiting for no running calls makes the two picks below start with nothing else in
        // flight.
        waitUntil(() -> f.listView.getCount() > 0 && answered());
        synchronized (stub) { // the stub answers neither page before both classes are picked
            f.categoryLayout.getChildAt(1).performClick();
            f.categoryLayout.getChildAt(2).performClick();
        }
        waitUntil(() -> answered() && f.listView.getCount() > 0);
        for (int i = 0; i < f.listView.getCount(); i++) {
            // The check relies on the picked class's stub questions having ids above 300, so any
            // item from the earlier class would fail it.
            assertTrue(((QuestionInfo) f.listView.getItemAtPosition(i)).getId() > 300);
        }
    }

    private static String title(ListView list, int position) {
        return ((QuestionInfo) list.getItemAtPosition(position)).getTitle();
    }

    @Test
    public void questionDetail() {
        MainActivity activity = launch("2");
        ListView list = activity.communityFragment.listView;
        // getChildCount counts laid-out row views, which performClick needs; the adapter count
        // alone would not guarantee a view exists.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("牛顿第一定律的内容是什么？\n", texts(list.getChildAt(0)));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A default of 0 makes a missing QUESTION_ID extra fail the check instead of throwing.
        assertEquals(101L, intent.getLongExtra("QUESTION_ID", 0));
        // Robolectric only records the started intent, so the detail screen is built from it here.
        QuestionInfoActivity info = Robolectric.buildActivity(QuestionInfoActivity.class, intent).setup().get();
        // The loading layout going to GONE is the sign that the detail request has answered.
        waitUntil(() -> info.loadingLayout.getVisibility() == View.GONE);
        assertEquals("牛顿第一定律的内容是什么？", info.questionTitleView.getText().toString());
        assertEquals("一切物体在没有受到力的作用时，总保持静止状态或匀速直线运动状态。", info.questionContentView.getText().toString());
    }

    @Test
    public void profileAndDailySignIn() throws IOException {
        // The cached user is static, so it is cleared to make the fragment load this account from
        // the stub rather than keep another test's user.
        WuLiApplication.userInfo = null;
        signedInAs("user@wuli.example");
        SignInFragment f = launch("3").profileFragment;
        waitUntil(() -> "同学小王".equals(f.nameText.getText().toString()));
        assertEquals("3", f.signCountText.getText().toString());
        // head2.png of the stub is teal; the default avatar is grey
        waitUntil(() -> ((RoundedDrawable) f.avatar.getDrawable()).getSourceBitmap().getPixel(24, 24) == 0xFF009688);
        assertEquals("签到", f.signButton.getText().toString());
        assertTrue(f.signButton.isEnabled());
        f.signButton.performClick();
        waitUntil(() -> "4".equals(f.signCountText.getText().toString()));
        assertEquals("签到成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", f.signButton.getText().toString());
        assertFalse(f.signButton.isEnabled());
        // The stub's own record is read to prove the sign-in reached it, not only the screen.
        assertEquals(1, stub.user("user@wuli.example").get("whSign"));
    }

    // Two taps before the first answer: the stub refuses the second (300) and its text is shown.
    @Test
    public void signInRefusedSecondTimeSameDay() throws IOException {
        WuLiApplication.userInfo = null;
        signedInAs("dev@wuli.example");
        SignInFragment f = launch("3").profileFragment;
        waitUntil(() -> "开发者小李".equals(f.nameText.getText().toString()));
        // Both taps happen before any reply, so the button has not yet been disabled by the first
        // answer.
        f.signButton.performClick();
        f.signButton.performClick();
        // Two toasts arrive, one per request, while the count rises by one only, since the second
        // sign-in is refused.
        waitUntil(() -> ShadowToast.shownToastCount() == 2 && "13".equals(f.signCountText.getText().toString()));
        assertTrue(ShadowToast.showedToast("今天已经签到过了"));
        assertEquals(13, stub.user("dev@wuli.example").get("signNumber"));
    }

    // An empty page ends loading: later scrolls ask for no further page.
    @Test
    public void questionListStopsAtEmptyPage() {
        ClassListFragment f = launch("2").communityFragment;
        // Page 3 with no call running means pages 1 and 2 were appended and the third request has
        // already answered empty.
        waitUntil(() -> f.pageParams.getPage() == 3 && answered());
        // Selecting the last item would trigger a further page request if loading had not stopped.
        f.listView.setSelection(11);
        waitUntil(() -> f.listView.getLastVisiblePosition() == 11 && answered());
        assertEquals(3, f.pageParams.getPage());
        assertEquals(12, f.listView.getCount());
    }

    /**
     * Zero running calls on the shared client's dispatcher means every request sent so far has
     * completed.
     */
    private static boolean answered() {
        return ApiClient.getInstance().client.dispatcher().runningCallsCount() == 0;
    }
}

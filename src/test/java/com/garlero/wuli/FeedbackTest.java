/*
 * Checks feedback against the stub, with the seeded user signed in before every test. A new
 * feedback is submitted from the form and must appear in the stub's list with the user's email.
 * Feedback 1 is opened by id, and its seeded reply is read back. A reply of ten characters is
 * appended to the screen and to the stub, while one of nine is refused with a toast before any
 * request is made.
 */
package com.garlero.wuli;

import android.content.Intent;

import com.garlero.wuli.ui.activity.FeedbackActivity;
import com.garlero.wuli.ui.activity.MyFeedbackInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** New feedback, feedback detail and replies. */
public class FeedbackTest extends AppTest {

    @Before
    public void signIn() throws IOException {
        // Every feedback call here is made with the seeded user's token.
        signedInAs("user@wuli.example");
    }

    @Test
    public void newFeedback() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.titleInput.setText("题目有错字");
        activity.detailsInput.setText("电学第三题的题干有错字。");
        activity.findViewById(R.id.feedback_submit).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        // The new record is at index 3, after the stub's existing entries.
        Map<String, Object> added = stub.feedback().get(3);
        assertEquals("user@wuli.example", added.get("email"));
        assertEquals("题目有错字", added.get("title"));
        assertEquals("电学第三题的题干有错字。", added.get("details"));
    }

    /** Feedback 1 of the seeded user, as its row in my feedback list opens it. */
    private MyFeedbackInfoActivity detail() {
        // The id is passed as a long extra.
        Intent intent = new Intent().putExtra("id", 1L);
        MyFeedbackInfoActivity activity = Robolectric.buildActivity(MyFeedbackInfoActivity.class, intent).setup().get();
        // Feedback 1 starts with a single reply, the author's.
        waitUntil(() -> activity.revertListContainer.getChildCount() == 1);
        return activity;
    }

    @Test
    public void feedbackDetailAndReplies() {
        MyFeedbackInfoActivity activity = detail();
        assertEquals("昨天签到后次数没有增加，麻烦看一下。", activity.detailsView.getText().toString());
        assertEquals("反馈编号：1", activity.idView.getText().toString());
        assertEquals("已回复", activity.stateView.getText().toString());
        assertEquals("作者回复\n2024-03-02 15:00\n已经修复，请重新打开应用看看。\n", texts(activity.revertListContainer));
        activity.replyInput.setText("好的，已经可以了谢谢"); // ten characters, the least a reply takes
        activity.findViewById(R.id.submit).performClick();
        // The sent reply is added as a second row, and the input is cleared.
        waitUntil(() -> activity.revertListContainer.getChildCount() == 2);
        assertTrue(texts(activity.revertListContainer).contains("我的回复"));
        assertEquals("", activity.replyInput.getText().toString());
        // Feedback 1 is the stub's first record, and its reply list now has the new reply second.
        List<?> reverts = (List<?>) stub.feedback().get(0).get("reverts");
        assertEquals("好的，已经可以了谢谢", ((Map<?, ?>) reverts.get(1)).get("details"));
    }

    @Test
    public void replyNeedsTenCharacters() {
        MyFeedbackInfoActivity activity = detail();
        // Nine characters, one short of the ten a reply needs.
        activity.replyInput.setText("好的，已经可以了谢");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("主人,回复内容字数不够!", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request is made, so no loading dialog is showing.
        assertFalse(activity.loadingDialog != null && activity.loadingDialog.isShowing());
    }
}

/*
 * Runs the batch SMS screen end to end under Robolectric, reaching it from DeveloperActivity with
 * two active SIM subscriptions (ids 1 and 2, slots 0 and 1). The steps follow the order the screen
 * demands: pick a SIM, fill in numbers and text, and confirm an interval in the dialog. It then
 * checks the result list and what each subscription's SmsManager recorded.
 */
package com.garlero.wuli;

import android.Manifest;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.EditText;

import com.garlero.wuli.ui.activity.developer.DeveloperActivity;
import com.garlero.wuli.ui.activity.developer.SmsBatchSendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ui.dialog.MessageDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsBatchTest extends AppTest {

    @Test
    public void batchSms() {
        // Both permissions are granted before any activity is built, so every step below runs with
        // them held.
        shadowOf(WuLiApplication.getInstance()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        // The subscription ids matter at the end: only the SmsManager for id 2, the card chosen
        // below, may record a send.
        shadowOf(WuLiApplication.getAppContext().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("移动").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("联通").buildSubscriptionInfo()));
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        developer.smsBatchButton.performClick();
        SmsBatchSendActivity sms = Robolectric.buildActivity(SmsBatchSendActivity.class,
                shadowOf(developer).getNextStartedActivity()).setup().get();
        assertEquals("卡1 移动\n卡2 联通\n", texts(sms.simContainer));

        // With no SIM chosen, Start only shows a toast; the null latest dialog proves the interval
        // dialog never opened.
        sms.startButton.performClick();
        assertEquals("请选择电话卡", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Child 1 is the second SIM row, subscription id 2, as its toast confirms.
        sms.simContainer.getChildAt(1).performClick();
        assertEquals("已选择卡2 联通", ShadowToast.getTextOfLatestToast());

        // The empty lines and the spaces around 10010 must be dropped, so exactly two recipients
        // are expected: 10086, then 10010.
        sms.phoneInput.setText("10086\n\n 10010 \n");
        sms.contentInput.setText("明天上午九点开会");
        sms.startButton.performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // Child 1 of the dialog's content frame is the interval field, prefilled with 3 seconds.
        EditText delay = (EditText) dialog.contentFrame.getChildAt(1);
        assertEquals("3", delay.getText().toString());
        // An empty interval is refused with a toast and the dialog stays open. In this dialog the
        // negative button is the one that goes ahead.
        delay.setText("");
        dialog.negativeButton.performClick();
        assertEquals("请输入间隔时间(秒)", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // An interval of 0 seconds lets both sends finish without waiting between them.
        delay.setText("0");
        dialog.negativeButton.performClick();
        // Each sent message adds three texts in input order: number, status, content.
        waitUntil(() -> texts(sms.smsListContainer).equals(
                "10086\n成功\n明天上午九点开会\n10010\n成功\n明天上午九点开会\n"));
        // The last send on subscription 2 went to 10010, the second number, so the numbers were
        // sent in order. The short text went as a single part.
        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentMultipartTextMessageParams();
        assertEquals("10010", sent.getDestinationAddress());
        assertEquals(Arrays.asList("明天上午九点开会"), sent.getParts());
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams());
    }
}

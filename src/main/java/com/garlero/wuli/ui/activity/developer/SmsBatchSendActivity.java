/*
 * Batch SMS screen. loadSimCards builds one button per active SIM once READ_PHONE_STATE is
 * granted, and tapping a button picks that card's SmsManager. buildSmsList turns the phone box,
 * one number per line, into SmsItemView rows that share the typed content. The start button has
 * its own listener, SmsIntervalClickListener. The SIM buttons share this activity's onClick, and
 * any other click falls through to LoadingActivity.
 */
package com.garlero.wuli.ui.activity.developer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.sms.SmsInfo;
import app.ui.developer.listeners.SmsIntervalClickListener;
import app.ui.listeners.LoadingActivity;
import app.ui.view.SmsItemView;

import com.garlero.wuli.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量发送短信界面: 选择电话卡, 每行一个手机号, 同一条内容
 */
public class SmsBatchSendActivity extends LoadingActivity {

    /**
     * Null until a SIM button is tapped; each tap replaces it with the manager for that card's
     * subscription.
     */
    public SmsManager smsManager;

    public LinearLayout simContainer;
    public EditText phoneInput;
    public EditText contentInput;
    public TextView startButton;
    public LinearLayout smsListContainer;

    /**
     * Rows of the current list, kept in step with smsListContainer by buildSmsList.
     */
    public List<SmsItemView> smsViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_batch_send);

        context = this;
        this.initViews();
        titleView.setText("批量发送短信");
        setActionVisible(false);

        simContainer = (LinearLayout) findViewById(R.id.SimCardList);
        phoneInput = (EditText) findViewById(R.id.PhoneInput);
        contentInput = (EditText) findViewById(R.id.SmsContent);
        startButton = (TextView) findViewById(R.id.StartSendSms);
        smsListContainer = (LinearLayout) findViewById(R.id.SmsList);

        // setOnClickListener replaces any earlier listener, so start-button clicks never reach
        // this activity's onClick.
        startButton.setOnClickListener(new SmsIntervalClickListener(this));
        loadSimCards();
    }

    /**
     * 每张可用电话卡一个按钮, 读取电话卡需要 READ_PHONE_STATE 权限
     */
    public void loadSimCards() {
        // Without READ_PHONE_STATE it only asks and returns; onRequestPermissionsResult calls back
        // here once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
            return;
        }
        // Old buttons are removed first, so a repeat call doesn't list the cards twice.
        simContainer.removeAllViews();
        List<SubscriptionInfo> infos = SubscriptionManager.from(this).getActiveSubscriptionInfoList();
        // The subscription list can be null as well as empty; both show the no-card toast and
        // leave the container empty.
        if (infos == null || infos.size() == 0) {
            showToast("未检测到电话卡");
            return;
        }
        for (SubscriptionInfo info : infos) {
            Button button = new Button(this);
            // The slot index is zero-based, so slot 0 is labelled card 1, followed by the display
            // name.
            button.setText("卡" + (info.getSimSlotIndex() + 1) + " " + info.getDisplayName());
            // onClick recognises SIM buttons by this tag.
            button.setTag(info);
            button.setOnClickListener(this);
            simContainer.addView(button);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission is checked and the request code is not compared. A grant of
        // READ_PHONE_STATE reloads the cards; a denial does nothing more.
        if (permissions.length > 0 && Manifest.permission.READ_PHONE_STATE.equals(permissions[0])
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSimCards();
        }
    }

    /**
     * 按行拆分手机号, 每个号码一份内容相同的 SmsInfo 副本, 重新生成列表
     */
    public void buildSmsList() {
        // Both the list and the container are cleared, so each call rebuilds from scratch and the
        // two never disagree.
        smsViews.clear();
        smsListContainer.removeAllViews();
        // One template holds the content and the NO status. Each number's row gets the object
        // returned by copy() with its own phone set.
        SmsInfo smsInfo = new SmsInfo();
        smsInfo.setContent(contentInput.getText().toString());
        smsInfo.setStatus(SmsInfo.NO);
        // Example: the text " a \n\n b" gives rows a and b, because lines are trimmed and blank
        // ones skipped. A number that appears twice gets two rows.
        for (String line : phoneInput.getText().toString().split("\n")) {
            String phone = line.trim();
            if (phone.length() == 0) continue;
            SmsInfo info = smsInfo.copy();
            info.setPhone(phone);
            SmsItemView view = new SmsItemView(this, smsListContainer, info);
            smsViews.add(view);
            smsListContainer.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // 电话卡按钮带有 SubscriptionInfo 标记
        if (v.getTag() instanceof SubscriptionInfo) {
            SubscriptionInfo info = (SubscriptionInfo) v.getTag();
            smsManager = SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
            // Selects the tapped button and clears all the others, so only one card shows as
            // chosen.
            for (int i = 0; i < simContainer.getChildCount(); i++) {
                simContainer.getChildAt(i).setSelected(simContainer.getChildAt(i) == v);
            }
            showToast("已选择" + ((TextView) v).getText());
            return;
        }
        // Any click that is not on a SIM button goes to LoadingActivity's handler.
        super.onClick(v);
    }
}

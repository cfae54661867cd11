/*
 * Control screen for LAN file sharing. onCreate wires five buttons to listeners: the IP text, send
 * (which shows the target-IP dialog), history, receive and help. Every onStart refreshes the
 * device's Wi-Fi IPv4 address into ipText. When a pick started with request code 201 returns
 * RESULT_OK with a URI, that single URI and targetIp are passed to LocalFileShareSendActivity.
 * targetIp is never assigned inside this class.
 */
package com.garlero.wuli.ui.activity.developer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.listeners.LoadingActivity;
import app.ui.developer.listeners.FileShareActionListener;
import app.ui.developer.listeners.OpenFileHistoryListener;
import app.ui.developer.listeners.OpenFileReceiveListener;
import app.ui.developer.listeners.ShowTargetIpDialogListener;
import app.util.DeviceUtils;

import com.garlero.wuli.R;

import java.util.ArrayList;

/**
 * 局域网文件共享控制界面
 */

public class LocalFileShareActivity extends LoadingActivity {

    /**
     * Destination for a send. It is copied into the TARGET_IP extra in onActivityResult and is
     * null if nothing has set it.
     */
    public String targetIp;

    public TextView historyButton;
    public TextView receiveButton;
    public TextView sendButton;
    public TextView helpButton;
    public TextView ipText;

    public DeviceUtils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_share);

        context = this;

        this.initViews();
        titleView.setText("局域网文件共享");

        utils = new DeviceUtils();

        historyButton = (TextView) findViewById(R.id.ToFileHistory);
        receiveButton = (TextView) findViewById(R.id.ReceiveFile);
        sendButton = (TextView) findViewById(R.id.SendFile);
        helpButton = (TextView) findViewById(R.id.FileShareHelp);
        ipText = (TextView) findViewById(R.id.LocalIP);

        ipText.setOnClickListener(new FileShareActionListener(this));
        sendButton.setOnClickListener(new ShowTargetIpDialogListener(this));
        historyButton.setOnClickListener(new OpenFileHistoryListener(this));
        receiveButton.setOnClickListener(new OpenFileReceiveListener(this));
        helpButton.setOnClickListener(new OpenFileHistoryListener(this));
    }

    /**
     * Reads the current Wi-Fi connection's address and formats it as dotted text. Any exception
     * along the way, such as a missing connection info, replaces the address with an error message
     * followed by the exception text.
     */
    public final void showLocalIp() {
        String ip;
        try {
            // WIFI 地址为小端序的 int
            int ipAddress = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                    .getIpAddress();
            // The lowest byte is the first octet, and each shift by 8 brings the next octet down.
            // For example, 0x0101A8C0 becomes 192.168.1.1.
            ip = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "."
                    + (ipAddress >> 24 & 0xff);
        } catch (Exception e) {
            ip = new StringBuilder(" 获取IP出错！请保证是WIFI,或者请重新打开网络!\n").append(e.getMessage()).toString();
        }
        if(TextUtils.isEmpty(ip))
            ipText.setText("本地IP：未知");
        else
            ipText.setText("本地IP："+ip);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code with RESULT_OK is handled. A null intent or a null URI returns
        // without starting anything.
        if(requestCode == 201 && resultCode == RESULT_OK) {
            if(data == null) {
                return;
            }
            Uri uri = data.getData();
            if(uri == null) {
                return;
            }
            // The send screen reads URI_PATH_LIST with getParcelableArrayListExtra, so the single
            // picked file travels as a list of one.
            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.add(uri);

            Intent intent = new Intent(getApplicationContext(), LocalFileShareSendActivity.class);
            intent.putExtra("TARGET_IP", targetIp);
            intent.putExtra("URI_PATH_LIST", uriList);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing in onStart shows the current address even after the network changed while the
        // screen was away.
        showLocalIp();
    }
}

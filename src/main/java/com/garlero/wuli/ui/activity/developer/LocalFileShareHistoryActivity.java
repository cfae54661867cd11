/*
 * Lists the files in the app's external "/share" folder, newest first. onCreate gives the
 * RecyclerView a ShareHistoryAdapter over the files list, fills that same list from the folder,
 * then notifies the adapter. An empty or missing folder turns the loading area into a "no history"
 * message instead of the list.
 */
package com.garlero.wuli.ui.activity.developer;

import a.b.a.AppUtils;
import a.f.a.FileUtils;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareFileInfo;
import app.ui.adapter.ShareHistoryAdapter;
import app.ui.listeners.LoadingActivity;
import app.ui.developer.listeners.HistoryItemListener;

import com.garlero.wuli.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 显示历史文件界面
 */
public class LocalFileShareHistoryActivity extends LoadingActivity {

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll, followed
     * by notifyDataSetChanged, rather than replaced.
     */
    public List<ShareFileInfo> files = new ArrayList<>();
    public RecyclerView historyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_share_history);

        context = this;

        this.initViews();
        this.initLoadingViews();

        subtitleView.setText("局域网文件共享-历史文件");

        historyList = findViewById(R.id.HistoryFileList);
        historyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ShareHistoryAdapter adapter = new ShareHistoryAdapter(this, files);
        historyList.setAdapter(adapter);
        adapter.itemClickListener = new HistoryItemListener(this);

        files.clear();
        List<ShareFileInfo> showList = new ArrayList<>();
        File dir = AppUtils.Tools.getExternalDir("/share");
        // A null folder and a failed listFiles both give null, which leads to the empty state.
        File[] histories = dir == null? null : dir.listFiles();
        if (histories != null && histories.length != 0) {
            // listFiles 不保证顺序, 先按修改时间升序, 下面倒序取出即最新在前
            Arrays.sort(histories, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));
            // Walking backward over the ascending sort puts the newest first. Modified times 10,
            // 30, 20 sort to 10, 20, 30 and are shown as 30, 20, 10.
            for(int i = histories.length -1; i >= 0; i--) {
                File history = histories[i];
                ShareFileInfo fileInfo = new ShareFileInfo();
                // The extension is the text after the last '.' of the whole path, lowercased. With
                // no '.', getFileKind receives null.
                int lastIndex = history.getPath().lastIndexOf(".");
                fileInfo.fileType = FileUtils.getFileType(FileUtils.getFileKind(lastIndex < 0 ? null : history.getPath().substring(lastIndex + 1).toLowerCase()));
                fileInfo.name = history.getName();
                fileInfo.size = history.length();
                fileInfo.filePath = history.getPath();
                showList.add(fileInfo);
            }
            files.addAll(showList);
        }

        historyList.getAdapter().notifyDataSetChanged();
        // Any file hides the loading view. Otherwise the loading layout is reused: animation
        // stopped, the ic_none image and the "暂无历史共享文件" text.
        if(files != null && files.size() > 0){
            hideLoading();
        }else{
            if(contentView != null){contentView.setVisibility(View.GONE);}
            loadingLayout.setVisibility(View.VISIBLE);
            loadingIcon.clearAnimation();
            loadingIcon.setImageResource(R.drawable.ic_none);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("暂无历史共享文件");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

/*
 * Character search screen. onCreate binds the input, the search button, the clipboard suggestion
 * and the results list, puts the keyboard on the input and hides the results. Each time the window
 * gains focus, the first clipboard item is read and, if it has non-blank text, offered as a
 * trimmed suggestion. The click listeners start the searches. Their replies reach
 * onUnhandledMessage, where code 0 toasts a failure and code 1 carries the list of matching words,
 * which becomes rows in resultContainer below its first child.
 */
package com.garlero.wuli.ui.activity.character;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listeners.LoadingActivity;
import app.ui.listeners.character.CharacterSearchClickListener;
import app.ui.listeners.character.CharacterSuggestClickListener;
import app.util.DeviceUtils;

import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;
import com.garlero.wuli.ui.view.MEditText;
import com.garlero.wuli.ui.view.character.CharacterView;

import java.util.List;

/**
 * 汉字查询
 */

public class CharacterSearchActivity extends LoadingActivity {
    public static final String TAG = CharacterSearchActivity.class.getSimpleName();

    public MEditText searchInput;
    public TextView searchButton;
    public LinearLayout clipboardPanel;
    public TextView clipboardText;
    public LinearLayout resultContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_search);
        this.initViews();

        searchInput = (MEditText) findViewById(R.id.SearchInput);
        searchButton = (TextView) findViewById(R.id.SearchButton);
        clipboardPanel = (LinearLayout) findViewById(R.id.ClipboardPanel);
        clipboardText = (TextView) findViewById(R.id.ClipboardText);
        resultContainer = (LinearLayout) findViewById(R.id.ResultContainer);

        {
            // The input gets focus first, so the keyboard that toggleKeyboard opens types into it.
            searchInput.requestFocus();
            DeviceUtils.toggleKeyboard(searchInput, true);
        }

        // The results stay hidden until a search returns at least one word.
        resultContainer.setVisibility(View.GONE);

        searchButton.setOnClickListener(new CharacterSearchClickListener(this));
        clipboardText.setOnClickListener(new CharacterSuggestClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reading on focus gain, rather than once in onCreate, picks up clipboard changes made
        // while the screen was away. Newer Android versions also allow clipboard reads only by the
        // app that has focus.
        if(hasFocus) {
            clipboardText.setFocusable(true);
            {
                // 读取剪贴板中的文本
                ClipboardManager clipboardManager = (ClipboardManager) WuLiApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                String currClipText = null;
                if (clipboardManager != null) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if (primaryClip != null) {
                        // Only the first clip item is used. coerceToText also turns URI or intent
                        // items into text.
                        currClipText = primaryClip.getItemAt(0).coerceToText(this).toString();
                    }
                }
                // Blank or whitespace-only text hides the panel. Otherwise the trimmed text is
                // shown, so "  好 " appears as "好".
                if (currClipText == null || currClipText.trim().length() == 0) {
                    clipboardPanel.setVisibility(View.GONE);
                } else {
                    clipboardPanel.setVisibility(View.VISIBLE);
                    clipboardText.setText(currClipText.trim());
                }
            }
        }
    }

    @Override
    public void onUnhandledMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                Toast.makeText(this, "搜索失败!", Toast.LENGTH_SHORT).show();
                break;
            }

            case 1: {
                List wordList = (List) msg.obj;
                if (wordList == null || wordList.size() ==0) {
                    // Nothing found: the rows of an earlier search go too.
                    resultContainer.setVisibility(View.GONE);
                    return;
                }
                resultContainer.setVisibility(View.VISIBLE);
                // Child 0 is kept, and every later child (the rows of the previous search) is
                // removed before new rows go in. With 4 children, removeViews(1, 3) leaves only
                // the first.
                if (resultContainer.getChildCount() > 1) {
                    resultContainer.removeViews(1, resultContainer.getChildCount() - 1);
                }
                CharacterView.addCharacterRows(CharacterSearchActivity.this, resultContainer, wordList, false);
                break;
            }
        }
    }
}

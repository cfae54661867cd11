/*
 * Collects word-and-count entries typed by the user into a map keyed by the word. Each confirm
 * click adds, updates or drops an entry, then posts a ShaveRowBuilder with the affected item to
 * the handler. A run click needs at least one entry. It copies the title field into settings and
 * passes the map and the settings as JSON strings in the "data" and "setting" extras to
 * AShaveUnderwayActivity, which parses them back with Gson. The clean click empties the map and
 * the row container together, so the two stay in step.
 */
package com.garlero.wuli.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.ui.listeners.LoadingActivity;
import app.ui.other.listeners.ShaveCheckListener;
import app.ui.other.listeners.ShaveCountWatcher;
import app.ui.other.listeners.ShaveNameWatcher;
import app.ui.other.listeners.ShaveRowBuilder;

import com.google.gson.Gson;
import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.MButton;
import com.garlero.wuli.ui.view.MEditText;

import java.io.Serializable;
import java.util.HashMap;

public class AShaveActivity extends LoadingActivity {
	
    public MEditText textInput;
    public LinearLayout itemContainer;
    public MEditText nameInput;
    public MEditText countInput;
    public MButton confirmButton;
    public Switch switchView;
	
	/**
	 * Serialized into the "setting" extra on run; only its text field is assigned in this class.
	 */
	public ShaveSetting settings = new ShaveSetting();
	
	/** Map Key:唯一的文字 值：ShaveItem */
	public HashMap<String, ShaveItem> items;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_shave);
		initViews();
		titleView.setText(getText(R.string.shave_create));
		textInput = (MEditText) findViewById(R.id.edit_input);
		itemContainer = (LinearLayout) findViewById(R.id.item_content);
		nameInput = (MEditText) findViewById(R.id.a_shave_edit_name);
		countInput = (MEditText) findViewById(R.id.a_shave_edit_count);
		confirmButton = (MButton) findViewById(R.id.btn_confirm);
		switchView = (Switch) findViewById(R.id.switch_);
		nameInput.addTextChangedListener(new ShaveNameWatcher(this));
		countInput.addTextChangedListener(new ShaveCountWatcher(this));
		switchView.setOnCheckedChangeListener(new ShaveCheckListener(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			
			case R.id.btn_confirm:
				// Created lazily, so the map stays null until the first confirm click and exists
				// before the first lookup.
				if (items == null) items = new HashMap<String, ShaveItem>();
				
				// 读取数量
				final String textCount = countInput.getText().toString();
				int count = 0; // 此处默认为 0
				// An empty field counts as 0; text that parseInt cannot read as an int throws
				// NumberFormatException.
				if (textCount.length() != 0) count = Integer.parseInt(textCount);
				
				// 读取文字
				final String text = nameInput.getText().toString();
				
				ShaveItem previousItem = items.get(text);
				ShaveItem item;
				// Example: with "A"→3 already stored, entering "A" and 0 removes the entry and
				// posts a fresh item with count 0 for that word; entering "B" and 0 with no "B"
				// stored posts nothing.
				if (count <= 0) {
					// 数量为0或负数时：
					//      如果是全新的item，那么不创建
					//      如果之前有这个item，那么移除掉。
					if (previousItem == null) break;// 跳出
					items.remove(text);
					item = new ShaveItem(text, count);
				} else {
					if (previousItem == null) { // 输入的数量不为0，并且没有之前的item，那么新建一个
						item = new ShaveItem(text, count);
						items.put(text, item);
					} else { // 输入的数量不为0，并且之前有这个item，那就改一下数量然后替换一下
						previousItem.count = count;
						// The key is the item's own text, so this stores the same object under the
						// same key.
						items.put(previousItem.text, previousItem);
						item = previousItem;
					}
					nameInput.setText(nameInput.getText());
					nameInput.setSelection(nameInput.getText().length());//设置光标移动末尾
				}
				
				// 凡是走到这里，那么item一定存在。然后在这刷新视图区域
				
				handler.post(new ShaveRowBuilder(AShaveActivity.this,item, text));
				break;
				
			case R.id.img_clean:
				if (items != null) items.clear();
				itemContainer.removeAllViews();
				showToastRes(R.string.hint_clean_success);
				break;
				
			case R.id.btn_run:
				if (items == null || items.size() == 0) {
					showToastRes(R.string.hint_please_add_data);
					return;
				}
				settings.text = textInput.getText().toString();
				Intent underway = new Intent(this, AShaveUnderwayActivity.class);
				
				// 用json格式打包传给下一个页面
				underway.putExtra("data", new Gson().toJson(items));
				underway.putExtra("setting", new Gson().toJson(settings));
				startActivity(underway);
				break;
				
		}
	}
	

	public static class ShaveItem implements Serializable {
		
		public String text;
		public int count;
		
		public ShaveItem(String text, int count) {
			this.text = text;
			this.count = count;
		}
		
	}
	
	public static class ShaveSetting implements Serializable {
		
		/** 标题文字 */
		public String text;
		/** 使用后是否删除 */
		public boolean removeAfterUse;
		
	}
	
}

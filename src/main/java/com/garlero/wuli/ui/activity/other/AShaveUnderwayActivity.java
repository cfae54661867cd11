/*
 * Runs the reveal screen. onCreate rebuilds the word map and settings from the JSON extras written
 * by AShaveActivity and posts a ShaveUnderwayRefresher when the map parsed. Each next click calls
 * newRound, which draws a random entry from remainingTexts, shows it in wordView and gives
 * shaveView fresh bitmaps with a solid gray cover. The reset click posts the refresher again, and
 * the toggle click flips shaveView between visible and invisible, keeping that state in
 * toggleButton's tag.
 */
package com.garlero.wuli.ui.activity.other;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.listeners.BaseActivity;
import app.ui.other.listeners.ShaveDataTypeToken;
import app.ui.other.listeners.ShaveMapTypeToken;
import app.ui.other.listeners.ShaveUnderwayRefresher;
import app.ui.other.listeners.ShaveViewEventHandler;

import com.google.gson.Gson;
import com.garlero.wuli.R;
import com.garlero.wuli.ui.view.ShaveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AShaveUnderwayActivity extends BaseActivity implements View.OnClickListener {
	
	/** 标题 */
	public TextView headerView;
	
	/** 上面覆盖的文字 */
	public TextView wordView;
	
	/** 涂层视图 */
	public ShaveView shaveView;
	
	/** 下一次投掷按钮 */
	public ImageView nextButton;
	
	/** 隐藏遮罩按钮 */
	public ImageView toggleButton ;
	
	/** 剩下的文字列表 */
	public ArrayList<String> remainingTexts;
	
	/** 传入的数据 */
	public HashMap<String, AShaveActivity.ShaveItem> savedItems;
	
	/** 记录当前抽到的字 */
	public int currentIndex;
	
	/** 配置 */
	public AShaveActivity.ShaveSetting settings;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_shave_underway);
		// 保持屏幕永远常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Gson returns null for an absent extra, so the refresher is posted only when the data
		// extra parsed to a map.
		savedItems = new Gson().fromJson(getIntent().getStringExtra("data"), new ShaveMapTypeToken(this).getType());
		settings = new Gson().fromJson(getIntent().getStringExtra("setting"), new ShaveDataTypeToken(this).getType());
		if (savedItems != null) {
			handler.post(new ShaveUnderwayRefresher(this));
		}
		headerView = (TextView) findViewById(R.id.text_title);
		wordView = (TextView) findViewById(R.id.text_word);
		shaveView = (ShaveView) findViewById(R.id.shave_view);
		nextButton = (ImageView) findViewById(R.id.img_recommend);
		toggleButton = (ImageView) findViewById(R.id.img_toggle);
		// A null or empty title hides the header instead of showing an empty line.
		if (settings.text == null || settings.text.length() == 0) {
			headerView.setVisibility(View.GONE);
		} else {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(settings.text);
		}
		shaveView.setOnMoveListener(new ShaveViewEventHandler(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 状态栏透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		//隐藏NavigationBar或者StatusBar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | //隐藏NavigationBar
					View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏StatusBar
			);
		} else {
			getWindow().getDecorView()
				.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
						View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
		}
	}
	
	/** 发起新一轮游戏 */
	public final void newRound() {
		nextButton.setBackgroundResource(R.drawable.selector_circle_press);
		// This check also guards random.nextInt, which throws for a bound of 0.
		if (remainingTexts == null || remainingTexts.size() == 0) {
			showToastRes(R.string.hint_data_no_word);
			return;
		}
		
		Random random = new Random();
		// Picks an index from 0 to size-1; for example, with 3 words left it is 0, 1 or 2.
		currentIndex = random.nextInt(remainingTexts.size());
		wordView.setText(remainingTexts.get(currentIndex));
		// With removeAfterUse the drawn word leaves the list, so later rounds cannot draw it again
		// from this list.
		if (settings.removeAfterUse) remainingTexts.remove(currentIndex);
		// 重建底图和灰色涂层
		shaveView.path.reset();
		// Both bitmaps take shaveView's current size, so this needs the view to be laid out;
		// createBitmap throws for a width or height of 0.
		shaveView.pathBitmap = Bitmap.createBitmap(shaveView.getWidth(), shaveView.getHeight(), Bitmap.Config.ARGB_8888);
		shaveView.coverBitmap = Bitmap.createBitmap(shaveView.getWidth(), shaveView.getHeight(), Bitmap.Config.ARGB_8888);
		shaveView.coverBitmap.eraseColor(Color.GRAY);
		shaveView.canvas.drawBitmap(shaveView.pathBitmap, 0.0F, 0.0F, shaveView.paint);
		shaveView.canvas.drawBitmap(shaveView.coverBitmap, 0.0F, 0.0F, shaveView.paint);
		shaveView.invalidate();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.text_toggle:
			case R.id.img_toggle:
				// A null tag is treated like true, so the first click hides the cover; later
				// clicks alternate on the stored Boolean.
				Boolean visible = (Boolean) toggleButton.getTag();
				if (visible != null && !visible) {
					toggleButton.setTag(true);
					shaveView.setVisibility(View.VISIBLE);
					toggleButton.setBackgroundColor(Color.TRANSPARENT);
					toggleButton.setImageResource(R.drawable.hide);
				} else {
					toggleButton.setTag(false);
					shaveView.setVisibility(View.INVISIBLE);
					toggleButton.setBackgroundResource(R.drawable.selector_circle_press);
					toggleButton.setImageResource(R.drawable.hide);
				}
				break;
				
			case R.id.img_recommend:
				newRound();
				break;
				
			case R.id.img_reset:
				if (savedItems != null) {
					handler.post(new ShaveUnderwayRefresher(this));
				}
				showToastRes(R.string.hint_reset_success);
				break;
		}
	}
	
}

/*
 * Lets the user pick an image, converts it to grayscale and saves the result. Tapping the hint or
 * the image starts a content picker with request code 1, and onActivityResult decodes the returned
 * stream into imageView and hides the hint. The convert click redraws the shown bitmap through a
 * zero-saturation color filter into a new bitmap and shows it. It then hands the bitmap to
 * saveToFile, whose boolean picks the success or failure toast.
 */
package com.garlero.wuli.ui.activity.tool;

import a.b.a.AppUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.listeners.LoadingActivity;

import com.garlero.wuli.R;
import com.garlero.wuli.WuLiApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageBlackAndWhiteActivity extends LoadingActivity {
	
	public static final String simpleName = ImageBlackAndWhiteActivity.class.getSimpleName();
	
	public TextView hintView;
	
	public ImageView imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_black_and_white);
		initViews();
		titleView.setText(getText(R.string.tool_image_black_and_white));
		hintView = (TextView) findViewById(R.id.text_hint);
		imageView = (ImageView) findViewById(R.id.img_top);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				imageView.setImageBitmap(bitmap);
				hintView.setVisibility(View.GONE);
			} catch (IOException e) {
				e.getMessage();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_convert:
				// getDrawable is null until an image has been set, and the check below turns that
				// case into a hint toast.
				BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
				if (bd == null) {
					showToast(getText(R.string.hint_please_select_picture).toString());
					return;
				}
				Bitmap bm = bd.getBitmap();
				
				Bitmap bmpGreyscale = Bitmap.createBitmap(bm.getWidth(),
						bm.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bmpGreyscale);
				Paint paint = new Paint();
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 turns each pixel into a gray of its weighted brightness while
				// keeping alpha.
				cm.setSaturation(0);
				ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
				paint.setColorFilter(f);
				c.drawBitmap(bm, 0, 0, paint);
				
				imageView.setImageBitmap(bmpGreyscale);
				long date = System.currentTimeMillis();
				// For example, a time of 12345 gives the name 0404_12345, with no file extension.
				String fileName = "0404" + "_" + date;
				boolean isOK = saveToFile(bmpGreyscale, fileName);
				if (isOK) {
					showToast(getText(R.string.hint_save_success).toString());
				} else {
					showToast(getText(R.string.hint_save_fail).toString());
				}
				break;
			case R.id.text_hint:
			case R.id.img_top:
				Intent selectPicture = new Intent(Intent.ACTION_GET_CONTENT);
				selectPicture.setType("image/*");
				selectPicture.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(selectPicture, 1);// 请求码 1，与 onActivityResult 中的判断对应
				break;
		}
	}
	
	/**
	 * Returns false when external storage is not mounted, when the Camera folder under the path
	 * AppUtils gives for DCIM is missing and mkdir fails, when the file already exists or cannot
	 * be created, or when the media insert throws. Otherwise it writes a JPEG at quality 50,
	 * inserts the bitmap into MediaStore images and broadcasts a media scan for the file.
	 */
	private boolean saveToFile(Bitmap bitmap, String name) {
		boolean isOK = true;
		File directory = null;
		if (AppUtils.Tools.isExternalStorageMounted()) {
			if (AppUtils.Tools.isExternalStorageMounted()) {
				directory = new File(AppUtils.Tools.getPublicDirectoryPath(Environment.DIRECTORY_DCIM)
						+ File.separator + "Camera" + File.separator);
				if (!directory.exists()) {
					// mkdir creates only the last folder, so it fails if the parent path does not
					// exist.
					if (!directory.mkdir()) {
						directory = null;
					}
				}
			}
		}
		if (directory != null) {
			File file = new File(directory.toString(), name);
			try {
				// An existing file with the same name is never overwritten; the save reports
				// failure instead.
				if (!file.exists()) {
					if (file.createNewFile()) {
						try (FileOutputStream out = new FileOutputStream(file)) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
						}
					} else {
						isOK = false;
					}
				} else {
					isOK = false;
				}
			} catch (IOException e) {
				// 写文件出错时仍尝试写入相册
				e.getMessage();
			}
			if (isOK) {
				try {
					MediaStore.Images.Media.insertImage(WuLiApplication
									.getAppContext().getContentResolver(), bitmap,
							name, null);
					Intent intent = new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					intent.setData(Uri.fromFile(file));
					WuLiApplication.getAppContext().sendBroadcast(intent);
				} catch (Exception e) {
					e.getMessage();
					isOK = false;
				}
			}
		} else {
			isOK = false;
		}
		return isOK;
		
	}
	
}

/*
 * Displays a cached knowledge image from the file path in the intent, stacking it in a vertical
 * LinearLayout. Images shorter than 5000 pixels go into one ImageView. Taller ones are cut into
 * 5000 pixel strips plus a last strip holding the rest, each in its own ImageView, added in order.
 */
package com.britetec.spark.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;

public class CacheKnowledgeDetailActivity extends BaseActivity {
	private LinearLayout content;
	
	/**
	 * Height limit in pixels for one strip, and also the threshold for splitting.
	 */
	private final int yHeight = 5000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cacheknowledgedetail);
		
		content = (LinearLayout) findViewById(R.id.content);
		String path = getIntent().getStringExtra("path");
		try{
			// A missing or unreadable file makes decodeFile return null. The exception that
			// follows is reported with a toast, and the screen stays empty.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			int lastheight = bitmap.getHeight();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (lastheight < yHeight) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(bitmap);
				content.addView(imageView);
			}else {
				// split tall images into 5000px slices
				int index = 0;
				// Example for a 12000 pixel tall image: the loop cuts rows 0 to 5000 and 5000 to
				// 10000, leaving lastheight at 2000 and index at 2. The final strip then starts at
				// row 10000 and is 2000 tall. At exactly 5000 the loop is skipped and the whole
				// image becomes one strip.
				while (lastheight > yHeight) {
					lastheight -= yHeight;
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, index*yHeight, bitmap.getWidth(), yHeight, null, true);
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(params);
					imageView.setImageBitmap(bitmap2);
					content.addView(imageView);
					index += 1;
				}
				Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, index*yHeight, bitmap.getWidth(), lastheight, null, true);
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(bitmap2);
				content.addView(imageView);
			}
		}catch (Exception e){
			UiUtil.showLongToast(this, "文件读取失败");
		}
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("我的离线知识点");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheKnowledgeDetailActivity.this.finish();
			}
		});
	}
}

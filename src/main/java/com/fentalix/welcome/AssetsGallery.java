/*
 * Gallery that shows every file in one assets folder and reports each selection to a Handler
 * through GalleryItemSelectedListener. loadImages must run before selections matter, because it
 * stores the handler the listener posts to.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class AssetsGallery extends Gallery {

	Context context;
	Handler handler;
	private AdapterView.OnItemSelectedListener itemSelectedListener=new GalleryItemSelectedListener(this);
	

	public AssetsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		this.setOnItemSelectedListener(itemSelectedListener);
	}

	public final void loadImages(String folder,Handler handler) {
		// Set before setAdapter, which can fire the first selection, whose listener reads this
		// handler.
		this.handler=handler;
		try {
			String[] images = this.context.getAssets().list(folder);

			// 由于adapter创建的view，只接收文件路径，所以给每个文件一个前缀
			for (int i = 0; i < images.length; i++) {
				// For example, folder "guide_images" and file "a.png" give "guide_images/a.png",
				// the path AssetBitmaps opens.
				images[i] = folder + File.separator + images[i];
			}

			this.setAdapter(new GalleryImageAdapter(this,this.context, images));

		} catch (IOException e) {
			// On failure no adapter is set, so the gallery stays empty and no selection is
			// reported.
			Toast.makeText(context, "not found floder!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A leftward fling (negative velocity) is turned into one right-arrow step, so a fling
		// moves exactly one image; speeds within ±10 fall through to the default fling.
		if (velocityX < -10) {
			return super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);// 手势向左滑，则直接调用事件向右滑
		} else if (velocityX > 10) {
			return super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

}

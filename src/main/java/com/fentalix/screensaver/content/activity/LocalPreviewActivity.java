/*
 * Shows the local packs as a grid of thumbnails and opens LocalResourceDisplay for the tapped
 * cell. The tapped position is passed as press_id. Back either asks through a QuitDialog or quits
 * directly, depending on the versiontype string, and Menu opens settings. Bitmaps of the visible
 * cells are recycled in onPause. They are rebound on the next resume through the adapter's change
 * notification.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.lists.mian.ImageGridAdapter;
import com.fentalix.screensaver.lists.mian.ImageGridViewHolder;
import com.fentalix.screensaver.lists.mian.QuitDialog;
import com.fentalix.screensaver.settings.SettingsActivity;

/**
 * 关于本地布局的预览图片
 * 
 */
public class LocalPreviewActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private GridView gridView = null;
	private ImageGridAdapter adapter = null;
	/**
	 * Stays true only until the first onResume, so the grid is not refreshed right after onCreate
	 * has built the adapter.
	 */
	private boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this,
				"activity_screensaver_gridview"));
		gridView = (GridView) findViewById(ResourceHelper.getId(this, "pro_gd"));
		gridView.setPadding(10, 10, 10, 10);
		// Uses the mark 0 pack list, the same list LocalResourceDisplay indexes with press_id
		// through getPack(this, 0, index). The grid gets the full screen size for sizing its
		// cells.
		adapter = new ImageGridAdapter(LocalPreviewActivity.this,
				ContentManager.getPackList(this, 0, -1), getWindowManager()
						.getDefaultDisplay().getWidth(), getWindowManager()
						.getDefaultDisplay().getHeight());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int index, long id) {
		Intent intent = new Intent(LocalPreviewActivity.this,
				LocalResourceDisplay.class);
		Bundle bundle = new Bundle();
		// The grid position is the index the display screen reads back as currentIndex, so grid
		// order and pack-list order must match.
		bundle.putInt("press_id", index);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String versionType = this.getResources().getString(
					ResourceHelper.getStringId(this, "versiontype"));
			// Only the compositeversion build asks for confirmation; every other build finalizes
			// the ad manager and closes at once.
			if (versionType.equals("compositeversion")) {
				new QuitDialog(this, "退出", "确定要退出吗?",
						"确定", "取消", new LocalPreviewDialogListener(this));
			} else {
				WanpuAdManager.getInstance(this).finalize();
				finish();
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			Intent intent = new Intent(LocalPreviewActivity.this,
					SettingsActivity.class);
			startActivity(intent);
			break;
		}
		// Returning true consumes every key, including keys other than Back and Menu, so none
		// reaches the default handling.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// getCount counts adapter items, but getChildAt only returns attached children and returns
		// null past them, so the null check skips the rest.
		for (int i = 0; i < gridView.getCount(); i++) {

			View view = gridView.getChildAt(i);
			if (view != null) {
				// A cell without an ImageGridViewHolder tag throws NullPointerException, which the
				// empty catch swallows so the loop moves on to the next cell.
				try {
					ImageGridViewHolder holder = (ImageGridViewHolder) view
							.getTag();

					ImageView imageview = holder.imageView;

					Drawable drawable = imageview.getDrawable();
					if (drawable != null) {
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						if (bitmap != null) {
							// The drawable is detached before recycling so the ImageView is not
							// left drawing a recycled bitmap.
							imageview.setImageDrawable(null);
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
				} catch (java.lang.NullPointerException e) {
				}
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		WanpuAdManager.getInstance(this).onActivityResume();
		// Later resumes ask the adapter to rebind its rows, which replaces the images onPause
		// recycled and reflects packs deleted meanwhile.
		if (!firstResume) {
			((ArrayAdapter) gridView.getAdapter()).notifyDataSetChanged();
		}
		firstResume = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}

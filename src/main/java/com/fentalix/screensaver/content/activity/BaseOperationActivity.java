package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.content.model.ResourceInfo;
import com.fentalix.screensaver.content.util.FileUtils;
import com.fentalix.screensaver.content.util.ResourceVerifier;
import com.fentalix.screensaver.saver.ScreenSaverActivity;
import com.fentalix.screensaver.settings.SettingsActivity;

/**
 * 单个资源包的界面（布局activity_singleview_linear）：预览图、详情、上一个/下一个、
 * 应用、预览和删除。子类给出当前的资源、资源的数量、删除和翻页的做法。
 */
public abstract class BaseOperationActivity extends Activity implements View.OnClickListener,
		ViewSwitcher.ViewFactory {

	// 当前显示的资源在列表中的位置
	int currentIndex;
	ImageSwitcher imageSwitcher;
	Bitmap previewBitmap;
	// 下载完成的大图
	Bitmap bigBitmap;
	// 预览图是否已经上移过
	boolean imageScaled = false;
	TextView titleText;
	// 详情：作者、名称、大小、版本、更新时间
	TextView pathText;
	TextView nameText;
	TextView sizeText;
	TextView versionText;
	TextView modifiedText;
	View backButton;
	View settingButton;
	View previousButton;
	View nextButton;
	View applyButton;
	// 预览（像锁屏一样浏览这个资源包）
	View customizeButton;
	View deleteButton;
	View infoLayout;
	View detailLayout;
	// 底部的按钮条
	View progressLayout;

	protected abstract ResourceInfo getCurrentResource();

	protected abstract int getResourceCount();

	protected abstract void deleteCurrent();

	protected abstract void showPrevious();

	protected abstract void showNext();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this, "activity_singleview_linear"));
		titleText = (TextView) findViewById(ResourceHelper.getId(this, "single_textview_titile"));
		backButton = findViewById(ResourceHelper.getId(this, "single_button_more_screen"));
		settingButton = findViewById(ResourceHelper.getId(this, "single_imageview_setting"));
		imageSwitcher = (ImageSwitcher) findViewById(ResourceHelper.getId(this, "single_imageview_show_style"));
		imageSwitcher.setFactory(this);
		previousButton = findViewById(ResourceHelper.getId(this, "single_left_view"));
		nextButton = findViewById(ResourceHelper.getId(this, "single_right_view"));
		applyButton = findViewById(ResourceHelper.getId(this, "single_button_make_screen"));
		customizeButton = findViewById(ResourceHelper.getId(this, "single_button_broswer"));
		deleteButton = findViewById(ResourceHelper.getId(this, "del_down_resource"));
		pathText = (TextView) findViewById(ResourceHelper.getId(this, "work_designer"));
		nameText = (TextView) findViewById(ResourceHelper.getId(this, "work_name"));
		sizeText = (TextView) findViewById(ResourceHelper.getId(this, "work_size"));
		versionText = (TextView) findViewById(ResourceHelper.getId(this, "work_version"));
		modifiedText = (TextView) findViewById(ResourceHelper.getId(this, "work_change_time"));
		infoLayout = findViewById(ResourceHelper.getId(this, "layout_item_scroll"));
		detailLayout = findViewById(ResourceHelper.getId(this, "layout_message_work"));
		progressLayout = findViewById(ResourceHelper.getId(this, "single_view_buttom"));
	}

	@Override
	public View makeView() {
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.MATCH_PARENT,
				ImageSwitcher.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * 按钮的点击；在列表两端时隐藏上一个或下一个
	 */
	protected final void initViews() {
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		customizeButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		if (currentIndex == 0) {
			previousButton.setVisibility(View.INVISIBLE);
		}
		if (currentIndex == getResourceCount() - 1) {
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 大图下载完成、换上大图之前：新图淡入，旧图不动
	 */
	final void updateBigImage() {
		imageSwitcher.setInAnimation(new AlphaAnimation(0.0f, 1.0f));
		imageSwitcher.setOutAnimation(new AlphaAnimation(1.0f, 1.0f));
	}

	@Override
	public void onClick(View view) {
		if (view == applyButton) {
			// 解到.apply/resource，锁屏就用这个资源包；校验没通过时不能留下它
			if (ResourceVerifier.verifySecret(getCurrentResource(), 0, this)) {
				Toast.makeText(this, getString(ResourceHelper.getStringId(this, "list_success_set")),
						Toast.LENGTH_SHORT).show();
			} else {
				FileUtils.deleteFiles(this, new PathHelper().getDir(this, 0), null);
				Toast.makeText(this, getString(ResourceHelper.getStringId(this, "list_fail_set")),
						Toast.LENGTH_SHORT).show();
			}
		} else if (view == customizeButton) {
			// 解到.broswer/resource，像锁屏一样显示，按键可以离开
			if (ResourceVerifier.verifySecret(getCurrentResource(), 1, this)) {
				Intent intent = new Intent(this, ScreenSaverActivity.class);
				intent.putExtra("screen.saver.tag", 1);
				startActivity(intent);
			} else {
				Toast.makeText(this, getString(ResourceHelper.getStringId(this, "list_fail_set")),
						Toast.LENGTH_SHORT).show();
			}
		} else if (view == deleteButton) {
			deleteCurrent();
		} else if (view == previousButton) {
			showPrevious();
		} else if (view == nextButton) {
			showNext();
		} else if (view == settingButton) {
			startActivity(new Intent(this, SettingsActivity.class));
		}
	}
}

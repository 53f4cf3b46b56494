package com.fentalix.screensaver.content.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.fentalix.screensaver.content.image.BitmapLoader;
import com.fentalix.screensaver.content.model.SourceResource;

/**
 * 本地资源包的界面：详情、预览图和翻页
 */
public abstract class LocalOperationActivity extends BaseOperationActivity {

	/**
	 * 把资源包的详情写到界面上
	 */
	protected final void bindLocalResource(SourceResource pack) {
		nameText.setText(pack.getName());
		pathText.setText(pack.getPath());
		sizeText.setText(pack.getDisplaySize());
		versionText.setText(pack.getVersion());
		modifiedText.setText(pack.getModified());
	}

	/**
	 * 显示当前资源包的预览图和标题；预览图按屏幕的3/5解码
	 */
	protected final void initDetails() {
		previewBitmap = BitmapLoader.loadBitmap(getCurrentResource().getImagePath(),
				getWindowManager().getDefaultDisplay().getWidth() * 3 / 5,
				getWindowManager().getDefaultDisplay().getHeight() * 3 / 5);
		imageSwitcher.setImageDrawable(new BitmapDrawable(previewBitmap));
		titleText.setText(getCurrentResource().getName());
	}

	@Override
	protected void showPrevious() {
		nextButton.setVisibility(View.VISIBLE);
		currentIndex--;
		imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, true));
		imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, true));
		bindLocalResource((SourceResource) getCurrentResource());
		initDetails();
		if (currentIndex == 0) {
			previousButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void showNext() {
		previousButton.setVisibility(View.VISIBLE);
		currentIndex++;
		imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, false));
		imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, false));
		bindLocalResource((SourceResource) getCurrentResource());
		initDetails();
		if (currentIndex == getResourceCount() - 1) {
			nextButton.setVisibility(View.INVISIBLE);
		}
	}
}

/*
 * Handles the two message codes that DownloadReceiver sends. Code 1 decodes the downloaded preview
 * image and shows it in the image switcher. Code 2 carries a download percent in obj and writes it
 * on the download button. A percent of 100 swaps in the apply, delete and customize controls. A
 * value of -1 restores the download label with the size and removes the pack.
 */
package com.fentalix.screensaver.content.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentalix.screensaver.content.task.SlideAnimations;
import com.fentalix.screensaver.content.image.BitmapLoader;
import com.fentalix.screensaver.content.util.ContentManager;
import com.fentalix.screensaver.content.model.NetResource;

final class DownloadHandler extends Handler {
    final NetWorkResourceDisplay displayer;

    DownloadHandler(NetWorkResourceDisplay netWorkResourceDisplay) {
        displayer = netWorkResourceDisplay;
    }

    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            // 显示大图
        	displayer.updateBigImage();
        	// Passes three fifths of the display width and height as the target size, with integer
        	// math; e.g. a 1080x1920 display gives 648 and 1152.
        	displayer.bigBitmap = BitmapLoader.loadBitmap(displayer.bigImagePath, displayer.getWindowManager().getDefaultDisplay().getWidth()*3/5, displayer.getWindowManager().getDefaultDisplay().getHeight()*3/5);
        	
        	BitmapDrawable d = new BitmapDrawable(displayer.bigBitmap); 
            displayer.imageSwitcher.setImageDrawable(d);
            displayer.downloadButton.setEnabled(true);
            
            break;
        case 2:
            // 更新进度
            displayer.downloadButton.setText(msg.obj + "%");
            // obj is the boxed Integer from DownloadReceiver, so its text is compared: "100" means
            // the download finished and "-1" means it failed.
            if (String.valueOf(msg.obj).equals("100")){
                displayer.downloadButton.setVisibility(View.GONE);
                // 下载完成：换成应用、删除和预览
                displayer.applyButton.setVisibility(View.VISIBLE);
                displayer.deleteButton.setVisibility(View.VISIBLE);
                displayer.customizeButton.setVisibility(View.VISIBLE);
                displayer.infoLayout.setVisibility(View.VISIBLE);
                displayer.detailLayout.setVisibility(View.VISIBLE);
                displayer.progressLayout.setVisibility(View.VISIBLE);
                
                // The slide-up runs only while imageScaled is false; this handler does not change
                // that flag itself.
                if (!displayer.imageScaled){
                    int offset = 0;
                    // A layout made visible a moment ago has not been measured yet and reports
                    // height 0, so the download button's height is used as the slide distance
                    // instead.
                    if (displayer.progressLayout.getHeight() == 0){
                        offset = displayer.downloadButton.getHeight();
                    } else {
                        offset = displayer.progressLayout.getHeight();
                    }
                    SlideAnimations.slideUp(displayer.imageSwitcher, offset);
                }
            } 
            else if (String.valueOf(msg.obj).equals("-1")){
            	String size = displayer.getCurrentResource().getDisplaySize();
            	// Sizes ending in "KB" drop their decimals, e.g. "123.45KB" becomes "123KB"; "123KB" stays.
            	if(size.endsWith("KB") && size.contains(".")){
            		size = size.substring(0, size.indexOf(".")) + "KB";
            	}
                // 下载失败
                displayer.downloadButton.setText("下载   " + "(" + size + ")");
                // On failure the current resource and currentIndex go to
                // ContentManager.deletePack, after the button already shows its download label
                // again.
                ContentManager.deletePack(displayer.getApplicationContext(), (NetResource) displayer.getCurrentResource(), displayer.currentIndex);
            } 
            break;
        }
    }
}

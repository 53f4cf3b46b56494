/*
 * Handles gallery selection messages for GuideActivity: moves the indicator dot to the selected
 * index and, on reaching the last image, reveals the go-to button and wires its click to the
 * activity.
 */
package com.fentalix.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

final class GuideHandler extends Handler {

	final GuideActivity activity;
	
	GuideHandler(GuideActivity activity) {		
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {	
		super.handleMessage(msg);	
		Bundle data = msg.getData();
		if (data.containsKey("index")) {
			final int index = data.getInt("index");
			this.activity.indicatorGrid.setSelected(index);
			// With four images the button appears at index 3; it stays visible if the user swipes
			// back.
			if (index == activity.helpGallery.getCount()-1 ) {
				Button button = (Button)activity.findViewById(com.fentalix.screensaver.ResourceHelper.getId(this.activity.context, "button_go_to"));
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(this.activity);
			}
		}
	}
}

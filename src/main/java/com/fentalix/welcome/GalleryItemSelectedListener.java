/*
 * Forwards each gallery selection to the gallery's handler as a Message whose Bundle holds the
 * position under "index", which GuideHandler reads.
 */
package com.fentalix.welcome;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final AssetsGallery gallery;
	
	GalleryItemSelectedListener(AssetsGallery gallery) {		
		super();
		this.gallery = gallery;
	}

	public final void onItemSelected(AdapterView parent, View v, int position,long id) {		
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		msg.setData(bundle);	
		// Throws NullPointerException if loadImages has not yet stored a handler on the gallery.
		gallery.handler.sendMessage(msg);
	}

	public final void onNothingSelected(AdapterView parent) {	
	}

}

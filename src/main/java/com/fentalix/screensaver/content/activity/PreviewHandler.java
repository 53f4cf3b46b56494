package com.fentalix.screensaver.content.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PreviewHandler extends Handler {
    final NetworkPreviewActivity listener;

    PreviewHandler(NetworkPreviewActivity networkPreviewActivity) {
        listener = networkPreviewActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // ListLoadThread sends what 1 once the first list is stored; the spinner is hidden before
        // the activity is told.
        if (msg.what == 1) {
            listener.progressBar.setVisibility(View.INVISIBLE);
            listener.initListLayout();
        }
    }
}

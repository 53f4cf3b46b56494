/*
 * Hides the progress bar and builds the list layout on code 1, the code ListLoadThread sends after
 * storing the first list; other codes are ignored.
 */
package com.fentalix.screensaver.content.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PreviewHandler extends Handler {
    final NetworkPreviewActivity activity;

    PreviewHandler(NetworkPreviewActivity networkPreviewActivity) {
        activity = networkPreviewActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.initListLayout();
        }
    }
}

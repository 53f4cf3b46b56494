/*
 * Turns download broadcasts into messages on the display's handler. Progress for the resource on
 * screen becomes code 2 with the percent as obj, and a finished big image becomes code 1. Progress
 * for any other resource id is dropped, so it never changes the current buttons.
 */
package com.fentalix.screensaver.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.fentalix.screensaver.content.model.NetResource;

final class DownloadReceiver extends BroadcastReceiver {

    final NetWorkResourceDisplay displayer;

    DownloadReceiver(NetWorkResourceDisplay netWorkResourceDisplay) {
        displayer = netWorkResourceDisplay;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("net_downloading_resource".equals(intent.getAction())) {
            String id = bundle.getString("net_id");
            if (id.equals(((NetResource) displayer.getCurrentResource()).getId())) {
                int progress = bundle.getInt("download_percent");
                Message message = displayer.handler.obtainMessage();
                message.what = 2;
                // The int is boxed as an Integer; DownloadHandler compares its text against 100
                // and -1.
                message.obj = progress;
                displayer.handler.sendMessage(message);
            }
        } else if ("net_downloading_big_image".equals(intent.getAction())) {
            // 大图下载完成
            Message message = displayer.handler.obtainMessage();
            message.what = 1;
            displayer.handler.sendMessage(message);
        }
    }
}

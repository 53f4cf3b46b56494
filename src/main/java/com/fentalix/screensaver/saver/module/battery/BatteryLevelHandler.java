/*
 * Receives the messages that BatteryLevelView.updateBattery sends: a what of 1 makes the view call
 * postInvalidate so it redraws at the new fill height, and any other value takes the default
 * branch.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.os.Handler;
import android.os.Message;

final class BatteryLevelHandler extends Handler {

    final BatteryLevelView view;
    
    BatteryLevelHandler(final BatteryLevelView view) {
        this.view = view;
    }

    @Override
	public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1 :  
                view.postInvalidate();
                break;
            default :
                view.handler.removeCallbacks(null);
                break;
        }
    }

}

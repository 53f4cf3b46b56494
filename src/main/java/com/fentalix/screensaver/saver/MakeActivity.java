/*
 * Shows a screen-saver design read from the app's own assets. onCreate parses rects.xml into hit
 * areas and modules.xml into modules on a ScreenSaverLayout, and the layout reports the chosen
 * hotspot to onAction. Clock, date and battery broadcasts reach MakeActivityReceiver from onCreate
 * to onDestroy. The layout's periodic refresh runs only from onResume to onPause. Unlike
 * ScreenSaverActivity, no lock pattern is checked before an action is carried out.
 */
package com.fentalix.screensaver.saver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.util.ScreenUtils;
import com.fentalix.screensaver.saver.util.UnlockSound;
import com.fentalix.screensaver.saver.xml.ModuleXmlParser;
import com.fentalix.screensaver.saver.xml.RectXmlParser;
import com.fentalix.settings.SettingsStore;

import java.io.InputStream;

public class MakeActivity extends Activity implements OnActionSelectedListener {

    ScreenSaverLayout screenLayout;

    /**
     * Action 0 finishes; 1 opens the messaging conversations URI; 2 opens the dialer with an empty
     * number. Each of these finishes the activity, so the exit window animation chosen in onCreate
     * plays. Any other id leaves the activity open but can still play the unlock sound.
     */
    @Override
    public final void onAction(int action) {
        switch (action) {
            case 0:
                finish();
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setData(Uri.parse("content://mms-sms/conversations/"));
                this.startActivity(intent);
                finish();
                break;
            case 2:
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"));
                this.startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        // finish() does not stop this method, so the sound still plays after the activity has been
        // asked to close.
        if (SettingsStore.getInstance(this).getBoolean("sound_switcher")) {
            UnlockSound.getInstance(this).play();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getLayoutId(this, "activity_make"));
        // Shared static state; ScreenSaverActivity sets 0 here instead of 1.
        AppConfig.sourceType = 1;
        UnlockSound.getInstance(this).load();
        // Settings values 0 to 3 select ss_exit_anim1 to ss_exit_anim4; any other value keeps the
        // default window animations.
        switch (SettingsStore.getInstance(this).getInt("unlock_anim")) {
            case 0:
                this.getWindow().setWindowAnimations(ResourceHelper.getStyleId(this, "ss_exit_anim1"));
                break;
            case 1:
                this.getWindow().setWindowAnimations(ResourceHelper.getStyleId(this, "ss_exit_anim2"));
                break;
            case 2:
                this.getWindow().setWindowAnimations(ResourceHelper.getStyleId(this, "ss_exit_anim3"));
                break;
            case 3:
                this.getWindow().setWindowAnimations(ResourceHelper.getStyleId(this, "ss_exit_anim4"));
                break;
        }
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered here and removed in onDestroy, so the receiver lives as long as the activity.
        registerReceiver(timeReceiver, filter);
        // Screen size is stored in the shared AppConfig fields before the XML below is parsed.
        AppConfig.screenWidth = ScreenUtils.getScreenWidth(this);
        AppConfig.screenHeight = ScreenUtils.getScreenHeight(this);
        screenLayout = (ScreenSaverLayout) findViewById(ResourceHelper.getId(this, "make_layout_screen_saver"));
        screenLayout.setListener(this);
        // A missing asset or a failed parse is caught and ignored, which leaves the layout with
        // whatever was added before the failure.
        try {
            InputStream in = getResources().getAssets().open("rects.xml");
            if (in != null) {
                RectXmlParser.parseRects(in, screenLayout);
            }
            in = getResources().getAssets().open("modules.xml");
            if (in != null) {
                new ModuleXmlParser().parseLayout(in, screenLayout, this);
            }
        } catch (Exception e) {

        }
    }
    
    private BroadcastReceiver timeReceiver = new MakeActivityReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeReceiver);
    }

    /**
     * Consumes every key delivered to the activity, including Back, so it closes only through
     * onAction.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screenLayout != null) {
            screenLayout.stopTicking();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (screenLayout != null) {
            screenLayout.startTicking();
        }
    }

    /**
     * Refreshes the module controllers each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (screenLayout != null) {
            screenLayout.updateModules();
        }
    }
}

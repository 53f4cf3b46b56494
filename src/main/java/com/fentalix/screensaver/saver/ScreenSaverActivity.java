/*
 * Full-screen screen-saver activity whose behaviour depends on the "screen.saver.tag" extra. With
 * no intent or tag 2 it opens the launcher and exits; with tag 3 it exits; with tag 0 it exits
 * when screen_switcher is off. Otherwise it loads rects.xml and modules.xml from the resource
 * directory for that tag into a ScreenSaverLayout. A chosen hotspot arrives in onAction, which for
 * tag 0 may first show LockPatternLayout for a pattern check; onComplete then carries out the
 * stored exit action. onDestroy recycles the module bitmaps.
 */
package com.fentalix.screensaver.saver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.fentalix.screensaver.AppConfig;
import com.fentalix.screensaver.DebugLog;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.model.PathHelper;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.util.ScreenUtils;
import com.fentalix.screensaver.saver.util.UnlockSound;
import com.fentalix.screensaver.saver.xml.ModuleXmlParser;
import com.fentalix.screensaver.saver.xml.RectXmlParser;
import com.fentalix.settings.SettingsStore;
import com.resource.loader.stream.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;

public class ScreenSaverActivity extends Activity implements ActionCallback, OnActionSelectedListener {

    ScreenSaverLayout screenLayout;

    private LockPatternLayout lockLayout;

    /**
     * Action id saved by onAction, so that onComplete can carry it out after a pattern check.
     */
    private int exitAction = 0;

    /**
     * Value of the "screen.saver.tag" extra. Tag 0 turns on the pattern check and key blocking,
     * and 2 is the default when the extra is absent.
     */
    private int screenTag = 0;

    /**
     * Reached directly from onAction, or from the lock layout through ActionCallback once a
     * pattern is checked. Action 1 opens messaging by MIME type and 2 opens the dialer, both in a
     * new task; other ids do not finish the activity.
     */
    @Override
    public final void onComplete() {
        switch (exitAction) {
            case 0:
                finish();
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setType("vnd.android-dir/mms-sms");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                finish();
                break;
            case 2:
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        if (SettingsStore.getInstance(this).getBoolean("sound_switcher")) {
            UnlockSound.getInstance(this).play();
        }
    }

    @Override
    public final void onAction(int action) {
        exitAction = action;
        // The pattern check applies only with tag 0 and the switch on.
        if (SettingsStore.getInstance(this).getBoolean("lock_pattern_switcher")
                && screenTag == 0) {
            if (!"".equals(SettingsStore.getInstance(this).getString("lock_pattern"))) {// 成功设置了密码
                lockLayout.showWithAnimation();
            } else {
                // An empty stored pattern turns the switch off in settings and unlocks at once, so
                // later unlocks skip the check.
                SettingsStore.getInstance(this).putBoolean("lock_pattern_switcher", false);
                this.onComplete();
            }
        } else {
            this.onComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any of the finishing branches, so the unconditional unregister in
        // onDestroy always has a receiver to remove.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(eventReceiver, filter);
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra defaults to 2, which takes the same path as a missing intent.
            screenTag = intent.getIntExtra("screen.saver.tag", 2);
        }
        if (intent == null || screenTag == 2) {
            ScreenUtils.openLauncher(this);
            finish();
        } else if (screenTag == 3) {
            finish();
        } else if (screenTag == 0
                && !SettingsStore.getInstance(this).getBoolean("screen_switcher")) {
            finish();
        } else {
            this.setContentView(ResourceHelper.getLayoutId(this, "activity_screen_saver"));
            AppConfig.sourceType = 0;
            // Stored in shared state before the two streams below are opened from it.
            AppConfig.resourcePath = new PathHelper().getResourceDir(this, screenTag);
            UnlockSound.getInstance(this).load();
            // A stored index i selects the style ss_exit_anim(i+1): 0 gives ss_exit_anim1 and 3
            // gives ss_exit_anim4.
            int index = SettingsStore.getInstance(this).getInt("unlock_anim");
            String name = "ss_exit_anim" + (index + 1);
            this.getWindow().setWindowAnimations(ResourceHelper.getStyleId(this, name));
            AppConfig.screenWidth = ScreenUtils.getScreenWidth(this);
            AppConfig.screenHeight = ScreenUtils.getScreenHeight(this);
            screenLayout = (ScreenSaverLayout) findViewById(ResourceHelper.getId(this,
                    "screen_saver_layout_screen_saver"));
            screenLayout.setListener(this);
            InputStream rectIn = ResourceLoader.getInstance().openStream(
                    "rects.xml", AppConfig.resourcePath);
            InputStream moduleIn = ResourceLoader.getInstance().openStream(
                    "modules.xml", AppConfig.resourcePath);
            // Both files are required. lockLayout is assigned only on this path, so onResume skips
            // loadPattern when either file is missing.
            if (rectIn != null && moduleIn != null) {
                RectXmlParser.parseRects(rectIn, screenLayout);
                new ModuleXmlParser().parseLayout(moduleIn, screenLayout, this);
                lockLayout = (LockPatternLayout) findViewById(ResourceHelper.getId(this,
                        "screen_saver_layout_lock_pattern"));
                lockLayout.setListener(this);
            } else {
                // Closes whichever of the two streams did open before finishing.
                try {
                    if (rectIn != null) {
                        rectIn.close();
                    }
                    if (moduleIn != null) {
                        moduleIn.close();
                    }
                } catch (IOException e) {
                }
                finish();
            }
        }
    }

    private BroadcastReceiver eventReceiver = new ScreenSaverActivityReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(eventReceiver);
        // Every child of the layout is cast to BaseModule outside the try block. Inside it, each
        // module child is cast to an ImageView holding a BitmapDrawable, and a failure on one
        // child is caught so the loop moves on to the next.
        if (screenLayout != null) {
            int count = screenLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                BaseModule m = (BaseModule) screenLayout.getChildAt(i);
                int cc = m.getChildCount();
                for (int j = 0; j < cc; j++) {
                    try {
                        ImageView img = (ImageView) m.getChildAt(j);
                        BitmapDrawable bmpDraw = (BitmapDrawable) img.getDrawable();
                        Bitmap bmp = bmpDraw.getBitmap();
                        if (bmp != null) {
                            // Recycling releases the bitmap's pixel memory at once instead of
                            // waiting for garbage collection.
                            bmp.recycle();
                            DebugLog.log(this, "bitmap.recycle()");
                        }
                    } catch (Exception e) {
                    }
                }
            }
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only tag 0 swallows keys, so Back cannot leave the lock screen; other tags use the
        // default key handling.
        if (screenTag != 0) {
            return super.onKeyDown(keyCode, event);
        } else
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
        // Reloaded on each resume so that a pattern changed in settings while paused takes effect.
        if (lockLayout != null) {// 重新载入解锁图案
            lockLayout.loadPattern();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (screenLayout != null) {
            screenLayout.updateModules();
        }
    }
}

/*
 * Lazily created single holder of the unlock sound. load must run before play, because play uses
 * the pool created in load. The sound comes from the resource cache in mode 0 when the file exists
 * there, otherwise from assets.
 */
package com.fentalix.screensaver.saver.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fentalix.screensaver.AppConfig;
import com.resource.cache.store.ResourceCache;

import java.io.File;
import java.io.IOException;

/**
 * 获取解锁声音
 */
public final class UnlockSound {
    private final String soundFileName = "unlock.mp3";

    private SoundPool soundPool;
    private Context context;
    private int soundId;
    private static UnlockSound instance;

    private UnlockSound(Context context) {
        // Keeps the application context, so the instance does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /**
     *  return instance of UnlockSound.
     *  返回解锁声音实例
     */
    public static UnlockSound getInstance(Context context) {
        if (null == instance)
            instance = new UnlockSound(context);
        return instance;
    }

    /**
     * play the sound.
     * 播放解锁声音
     */
    public void play() {
        // Full volume, priority 1, no loop, normal rate; SoundPool loads in the background, so a
        // play right after load may be silent.
        soundPool.play(soundId, 1, 1, 1, 0, 1);
    }

    /**
     * Loads a soundPool file in order to quickly play it
     * 加载声音文件
     */
    public void load() {
        // Each call makes a new pool with up to 4 streams playing at once.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        // 模式0时先从缓存目录读取，否则从Asset目录读取
        if (AppConfig.sourceType == 0) {
            ResourceCache.getInstance();
            File f = ResourceCache.getFile(soundFileName, AppConfig.resourcePath);
            // An empty or missing cache file falls back to the asset.
            if (f != null && f.exists() && f.length() > 0) {
                soundId = soundPool.load(f.getAbsolutePath(), 1);
                return;
            }
        }
        AssetFileDescriptor afd;
        try {
            // Read errors only print the stack trace; soundId then keeps its earlier value.
            afd = context.getAssets().openFd(soundFileName);
            if (afd != null) {
                soundId = soundPool.load(afd, 1);
                afd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

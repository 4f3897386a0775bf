/*
 * Process-wide Application that keeps a static reference to itself, starts the libraries the app
 * uses, and offers shared helpers for clipboard text and storage paths. onCreate stores the
 * instance before any other setup, so getContext is null only before that point. getTempPath
 * builds on getCachePath, which prefers the external cache directory and falls back to the
 * internal one.
 */
package com.dalravik.edit.iseven;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.dalravik.edit.iseven.c.AppConfig;
import com.dalravik.edit.iseven.f.AppInitializer;
import com.dalravik.edit.iseven.util.FileUtils;
import com.qmuiteam.qmui.arch.g_2;
import com.umeng.commonsdk.UMConfigure;

import lib.permission.core.KPermission;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Set in onCreate and static, so code without a Context can reach the application through
     * getContext.
     */
    private static App instance;

    public static App getContext() {
        return instance;
    }

    public void copyToClipboard(String text) {
        // 获取剪切板管理器
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个新的文本clip对象
        ClipData clip = ClipData.newPlainText("text", text);
        // 把clip对象放在剪切板中
        clipboard.setPrimaryClip(clip);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can be loaded by the time startup setup runs.
        MultiDex.install(this);
    }
    public String getMusicPath(){
        // The public Music directory plus a subfolder named after the app_name string. The result
        // of createDir is only printed, and the path is returned either way.
        String musicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDir(musicPath));
        return musicPath;
    }

    public String getCachePath() {
        File dir = getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable. In that case, or
        // when the directory does not exist, the internal cache directory is used.
        if (dir != null && dir.exists()) {
            return dir.getAbsolutePath();
        }

        return getCacheDir().getAbsolutePath();
    }

    public String getTempPath() {
        // For example, an external cache of /x/cache gives /x/cache/temp. createDir runs on every
        // call and its result is ignored.
        String tempPath = getCachePath() + "/temp";
        FileUtils.createDir(tempPath);
        return tempPath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getContext already returns this instance during the setup calls that
        // follow.
        instance = this;
        KPermission.setDebug(true);
        g_2.d(this);
        AppInitializer.init(this);
        LitePal.initialize(this);
        l.a.a.a.k(this);
        // preInit takes the same key and channel string that LauncherActivity later passes to
        // UMConfigure.init.
        UMConfigure.preInit(this, AppConfig.umengKey, getString(R.string.channel));
        RxFFmpegInvoke.getInstance().setDebug(false);
    }
}

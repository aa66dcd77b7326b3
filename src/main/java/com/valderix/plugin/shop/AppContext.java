/*
 * Application subclass that, when the process starts, stores itself in a static field and sets up
 * two process-wide services: the image loader and the HTTP client that ApiHttpClient uses. Static
 * getters create the download manager and the default preferences on first use and return the
 * cached object after that. getFootJson sends its request through ApiHttpClient, so it depends on
 * init having already run.
 */
package com.valderix.plugin.shop;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valderix.plugin.shop.api.ApiHttpClient;

public class AppContext extends Application {
    private static AppContext instance;
    private static DownloadManager downloadManager;
    private static SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // init runs once per process, before any activity or fragment can reach ApiHttpClient or
        // ImageLoader.
        init();
    }

    private void init() {
        // Memory cache is 2 MB (2*1024*1024 = 2,097,152 bytes) and disk cache is 50 MB. Tasks run
        // first-in first-out on threads at NORM_PRIORITY - 2, which is priority 3.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(configuration);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        ApiHttpClient.setHttpClient(httpClient);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * The context passed on the first call is used to look the service up. Later calls return that
     * cached object whatever context they pass.
     */
    public static DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs;
    }

    /**
     * The response is delivered to the given handler.
     */
    public void getFootJson(AsyncHttpResponseHandler handler) {
        ApiHttpClient.post("/API/GetFootJson.ashx?type=1", handler);
    }
}

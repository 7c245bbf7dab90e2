/*
 * Application subclass that sets up process-wide state at startup: Fresco, two preference helpers,
 * the usable screen size, a shared OkHttpUtils client with common headers and a persistent cookie
 * store, and share-platform keys. MultiDex is installed in attachBaseContext, which runs before
 * onCreate. The static instance, set in onCreate, gives other code access to the application and
 * its activity list; addActivity records activities, and exit finishes each recorded one and then
 * ends the process.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import app.util.AppPreferences;
import app.util.ConfigPrefs;
import app.util.FrescoHelper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cookie.store.PersistentCookieStore;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class AppContext extends MultiDexApplication {
    public static AppContext instance = null;
    /**
     * Created only in onCreate, so addActivity and exit assume onCreate has already run.
     */
    private List<Activity> activitys = null;
    // 应用程序页面显示的宽
    public static int screenWidth;
    // 应用程序页面显示的高
    public static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FrescoHelper.initFresco(this);
        ConfigPrefs.init(instance);
        AppPreferences.init(instance);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        // Usable height excludes the status bar, e.g. 1920 - 72 = 1848 px; if the status bar
        // lookup fails it subtracts 0.
        screenHeight = displayMetrics.heightPixels - getStatusBarHeight(this);
        activitys = new LinkedList<Activity>();

        HttpParams  params=new HttpParams();
        HttpHeaders headers=new HttpHeaders();
        headers.put("cache-control", "no-cache");
        headers.put("server", "apache");
        headers.put("connection", "close");
        headers.put("x-powered-by", "PHP/7.0.7");
        headers.put("content-type", "application/json");
        OkHttpUtils.init(this);
        // Every request through this shared client gets the common headers and params, a 10 s
        // connect, read and write timeout, and cookies kept by PersistentCookieStore.
        OkHttpUtils.getInstance()
                .debug("OkHttpUtils")
                .setConnectTimeout(10000)
                .setReadTimeOut(10000)
                .setWriteTimeOut(10000)
                .setCookieStore(new PersistentCookieStore())
                .addCommonHeaders(headers)
                .addCommonParams(params);
        //友盟分享平台配置
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be loaded here, before onCreate touches classes that may live
        // in them.
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * Returns the instance recorded in onCreate; if none exists it builds one under the class
     * lock, checking again inside so two threads do not both create one.
     */
    public static AppContext getInstance() {
        if (instance == null) {
            // 解决多线程并发问题
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    // 添加Activity
    public void addActivity(Activity activity) {
        // An empty list takes the activity directly; otherwise contains() skips one already
        // recorded, so each activity appears once.
        if (activitys != null && activitys.size() > 0) {
            if (!activitys.contains(activity)) {
                activitys.add(activity);
            }
        } else {
            activitys.add(activity);
        }
    }

    // 遍历所有Activity并finish
    public void exit() {
        // Each recorded activity is finished in insertion order; the list is not cleared.
        if (activitys != null && activitys.size() > 0) {
            for (Activity activity : activitys) {
                activity.finish();
            }
        }
        // Terminates the process even when no activities were recorded.
        System.exit(0);
    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // True only when the active network reports CONNECTED; no active network or a
            // connecting state gives false.
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the framework's internal status_bar_height resource id by reflection and
            // converts it to pixels; any exception leaves the result at 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            // The field value is the integer resource id, read through its string form.
            int resourceId = Integer.parseInt(field.get(dimen).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

}

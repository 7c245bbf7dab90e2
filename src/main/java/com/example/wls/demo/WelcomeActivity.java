/*
 * Splash screen that prepares the app while it waits a few seconds. init applies the saved font
 * size, starts a one-shot location request whose city is saved and uploaded, fetches categories
 * when the local table lacks real ones, retries a saved login, and queues a delayed guideMessage
 * or mainMessage on delayHandler. DownLoadData then starts a one-second timer task, which btnClick
 * cancels when the user skips to MainActivity. Server replies come back through inner JSON
 * callbacks that write to AppPreferences or the classification table.
 */
package com.example.wls.demo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.update.PermissionChecker;
import app.util.ApiConstants;
import app.util.AppPreferences;

import base.BaseActivity;

import bean.TitleBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okhttputils.model.HttpParams;

import db.Classification;
import db.ClassificationHelper;

import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity{

    // 设置为3s跳转
    int delaySeconds = 3;
    Button skipButton;
    Timer timer;
    Handler handler;

    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationListener();
    //使用自定义的LocationListener
    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Every 市 character is removed before saving, so 北京市 is stored as 北京.
            if (bdLocation != null && bdLocation.getCity() != null){    //没有城市（无地址信息）的定位结果不处理
                double latitude = bdLocation.getLatitude();    //获取纬度信息
                double longitude = bdLocation.getLongitude();    //获取经度信息
                String realAddr = bdLocation.getCity().replace("市","");
                AppPreferences.getInstance().setUserLocationAddress(realAddr);   //保存地址
                try {
                    JSONObject object = new JSONObject();
                    // Coordinates go in as strings next to the city, and the whole object is sent
                    // as one place parameter.
                    object.put("lng", String.valueOf(longitude));
                    object.put("lat", String.valueOf(latitude));
                    object.put("areaname",realAddr);
                    uploadPlace(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final String prefName = "my_pref";
    /**
     * Any stored value other than "false", in any letter case, and a missing value both make
     * shouldShowGuide return true.
     */
    private final String guideKey = "guide_activity";

    private static final String printKey = "print";

    /**
     * Message codes sent by init to delayHandler: guideMessage when shouldShowGuide is true,
     * mainMessage otherwise.
     */
    static final int mainMessage = 1000;
    static final int guideMessage = 1001;

    private ClassificationHelper classificationHelper;
    private Configuration configuration;
    private DisplayMetrics displayMetrics;

    @Override
    protected int getViewResid() {
        return R.layout.activity_welcome_layout;
    }

    @Override
    protected void init() {
        super.init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        skipButton = (Button)findViewById(R.id.btn_skip);
        configuration = getResources().getConfiguration();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Run after configuration and displayMetrics are filled in above, since applyFontScale
        // writes into both.
        applyFontScale();
        initLocation();
        List<Classification> beanList = new ArrayList<>();
        classificationHelper = new ClassificationHelper(this);
        beanList.addAll(classificationHelper.queryList());
        // The size test comes first so get(0) is never called on an empty list.
        if (beanList.size()<=0 || beanList.get(0).getClassify() == 0){loadCategories();}     //在数据库里没有查询到分类信息（或只有首页离线时存的默认分类）则通过网络加载并进行存储操作
        autoLogin();

    // This 3000 ms delay is separate from delaySeconds and from the countdown timer started in
    // DownLoadData.
    if (shouldShowGuide(this, this.getClass().getName())) {
        delayHandler.sendEmptyMessageDelayed(guideMessage, 3000);
    } else
        delayHandler.sendEmptyMessageDelayed(mainMessage, 3000);
    }

    @Override
    protected void DownLoadData() {
        // The handler is created before startTimer, so the field is set by the time the task first
        // runs at 0 ms.
        handler = new WelcomeCountdownHandler(this);
        startTimer();
    }

    private void startTimer() {
        timer = new Timer();
        TimerTask timerTask = new WelcomeCountdownTimerTask(this);
        // Runs at once and then every 1000 ms on the Timer's own background thread until btnClick
        // cancels it.
        timer.schedule(timerTask, 0,1000);
    }

    private boolean shouldShowGuide(Context context, String className) {
        boolean result = false;
        // Null or empty arguments give false and skip the guide; className is only checked, never
        // used as a key.
        if (context != null && className != null
                && !"".equalsIgnoreCase(className)) {
            SharedPreferences preferences = context
                    .getSharedPreferences(prefName,
                            Context.MODE_WORLD_READABLE);
            String showGuide = preferences.getString(guideKey, "");
            if (!"false".equalsIgnoreCase(showGuide)) {
                result = true;
            }
        }
        return result;
    }

    private void initLocation(){
        new PermissionChecker().checkLocationPermission(this);
        //声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
        option.setCoorType("bd09ll");       //设置返回的定位结果坐标系
        // A scan span of 0 asks for a single fix instead of periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }


    private void uploadPlace(String place){
        HttpParams params = new HttpParams();
        params.put("place", place);
        Log.e("place",params.toString());
        // The reply is parsed as a String and read by LocationUploadCallback.
        new ApiRequest(ApiConstants.Endpoints.cachePlaceUrl).post(params,new LocationUploadCallback<String>(String.class),false);
    }

    //内部callback，用于上传经纬度
    private class LocationUploadCallback<T> extends JsonCallback<T> {

        public LocationUploadCallback(Class<T> clazz) {
            super(clazz);
        }
        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Log.e("tag","经纬度上传成功");
            try {
                JSONObject object = new JSONObject(t.toString());
                // The reply's areaname is saved as the location id; optString yields an empty
                // string when the key is absent instead of throwing.
                String locationId = object.optString("areaname");
                AppPreferences.getInstance().setUserLocationId(locationId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void onDestroy() {
        //停止定位服务
        locationClient.stop();
        super.onDestroy();
    }

    public void loadCategories(){
        String appcateUrl= ApiConstants.Endpoints.usedClassifyUrl;
        HttpParams params = new HttpParams();
        // TitleListTypeToken keeps the List<TitleBean> element type so the callback receives a
        // typed list.
        Type type = new TitleListTypeToken(this).getType();
        new ApiRequest(appcateUrl).get(params,new CategoryCallback<List<TitleBean>>(type),false);
    }

    //用于获取分类信息的callback,进行数据库存储操作
    private class CategoryCallback<T> extends JsonCallback<T>{

        public CategoryCallback(Type type) {
            super(type);
        }
        @Override
        public void onResponse(boolean isFromCache, T t, Request request, Response response) {
            List<TitleBean> categories = (List<TitleBean>) t;
            // Two fixed rows come first, 分类 at position 0 with id -1 and 推荐 at 1 with id 0; server
            // categories follow from position 2, so item i=3 lands at 5.
            classificationHelper.intsertCalss("分类",0,-1);
            classificationHelper.intsertCalss("推荐",1,0);//存储"推荐"分类信息
            for (int i = 0;i<categories.size();i++){
                classificationHelper.intsertCalss(categories.get(i).getName(),i+2,categories.get(i).getId());
            }
        }
    }

    //自动登录
    private void autoLogin() {
        // Auto-login needs the login flag and a saved password; without a password the flag is
        // cleared, so later launches skip this.
        if (AppPreferences.getInstance().isLogin()){
            if (AppPreferences.getInstance().getUserLogonPass()!=null){
                HttpParams params = new HttpParams();
                params.put("login_type", "1");
                params.put("mobile", AppPreferences.getInstance().getUserPhone());
                params.put("password", AppPreferences.getInstance().getUserLogonPass());
                new ApiRequest(ApiConstants.Endpoints.loginUrl).post(params, new LoginCallback<String>(String.class), false);
            } else {
                AppPreferences.getInstance().setLogin(false);
            }
        }
    }

    private class LoginCallback<T> extends JsonCallback<T> {
        public LoginCallback (Class<T> clazz) {
            super(clazz);
        }
        /**
         * Success changes nothing; only a failure, below, clears the login flag.
         */
        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {

        }
        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            AppPreferences.getInstance().setLogin(false);
        }
    }

    public void btnClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        // The timer is cancelled here so its task stops once the splash is left through the skip
        // button.
        timer.cancel();
        finish();
    }
    /**
     * Receives the delayed message queued in init and acts on mainMessage or guideMessage.
     */
    public Handler delayHandler = new WelcomeNavigationHandler(this);

    public void applyFontScale(){
        String stateSize  = AppPreferences.getInstance().getStateSize();
        // Any other value leaves fontScale as the current configuration has it.
        if (stateSize.equals("小")) {
            configuration.fontScale = (float) 0.85;  // 0.85 倍
        } else if (stateSize.equals("中")) {
            configuration.fontScale = (float) 1.00;  // 1.00 倍
        } else if (stateSize.equals("大")) {
            configuration.fontScale = (float) 1.15;  // 1.15 倍
        } else if (stateSize.equals("超大")) {
            configuration.fontScale = (float) 1.30;  // 1.30 倍
        }
        // scaledDensity follows the chosen scale: 大 gives 1.15, so with density 2.0 it becomes
        // 2.3.
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        // Updating the base context's resources makes sp sizes inflated afterwards in this
        // activity use the new scale.
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);

    }
}

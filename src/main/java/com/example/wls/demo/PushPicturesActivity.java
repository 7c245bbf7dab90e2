/*
 * Screen that collects picked pictures, a title and a classification, then uploads the pictures
 * one per request to the files endpoint. Picked paths arrive in onActivityResult, which adds them
 * to the grid's list and starts a compress task on a background thread. uploadNext sends the file
 * at uploadIndex, and UploadCallback.onResponse advances the index and calls uploadNext again
 * until the last file, keeping the first returned URL as the cover. It then shows
 * UploadResultDialog, whose cancel closes the screen. A location client started in init supplies
 * the coordinates put into every upload and, while no area id is saved, reports the city so the
 * server's area name can be stored.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PushPictureAdapter;
import app.util.ApiConstants;
import app.util.AppPreferences;

import base.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;
import com.umeng.socialize.UMShareAPI;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import share.UploadResultDialog;

public class PushPicturesActivity extends BaseActivity implements View.OnClickListener,UploadResultDialog.UploadSuccessListener,LogonDialog.LogonSuccessListener {
    /**
     * Used both as the request code for ClassificationActivity and as the result code that
     * onActivityResult checks for a classification reply.
     */
    public static final int REQUEST_CLASSIFY=2;//选择分类的请求码
    /**
     * Fallback when the classification reply has no "classId" extra, so classifyId becomes "0".
     */
    private static final int DEFAULT_TYPE=0;
    TextView locationText;
    EditText pushTitle;
    LinearLayout contentLayout;
    private GridView imageGridView;
    private PushPictureAdapter pictureAdapter;
    List<String> selectedPictures;
    /**
     * Files that uploadNext sends, indexed by uploadIndex; the result dialog shows the path of
     * element 0.
     */
    List<File> pictureFiles;
    /**
     * Set from the first successful upload response only, then handed to the result dialog.
     */
    String coverUrl;
    ProgressDialog progressDialog;
    /**
     * Built once in init and sent unchanged with each upload from this screen.
     */
    private String mark;
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationListener();
    FrameLayout locationButton;
    private String classifyName;
    private String classifyId;
    /**
     * Index of the file to send next; only UploadCallback.onResponse moves it forward.
     */
    private int uploadIndex = 0;
    /**
     * Written by LocationListener on each fix; both stay 0.0 until the first fix, so an earlier
     * upload sends "0.0" coordinates.
     */
    private double latitude,longitude;
    Handler handler = new PushPicturesProgressHandler(this);
    boolean isFirstPicture=true;//默认选中的第一张图设置为封面
    int keyboardHeight;
    int statusBarHeight;
    boolean keyboardShown;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PushPicturesLayoutListener(this);
    @Override
    protected int getViewResid() {
        return R.layout.activity_push_pictures;
    }

    @Override
    public void init() {
        // Keeps the soft keyboard hidden on entry even though the title field can take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        locationText= (TextView) findViewById(R.id.loca_text);
        pushTitle= (EditText) findViewById(R.id.push_title);
        locationButton= (FrameLayout) findViewById(R.id.location_btn);
        locationButton.setOnClickListener(this);
        imageGridView = (GridView) findViewById(R.id.img_grid_view);
        selectedPictures = new ArrayList<>();
        pictureAdapter = new PushPictureAdapter(selectedPictures);
        imageGridView.setAdapter(pictureAdapter);
        pictureFiles = new ArrayList<>();
        statusBarHeight = AppContext.getStatusBarHeight(this);
        contentLayout = (LinearLayout) findViewById(R.id.push_lin);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        initRightButton();
        startLocation();
        // Five random values from 0 to 99 are concatenated and then the current millis is
        // appended. For example, draws 7, 42, 3, 99 and 15 give "74239915" followed by the
        // timestamp, so the length varies with how many draws have one digit.
        String rand = "";
        Random random = new Random(System.currentTimeMillis());
        for (int i = 0; i < 5; i++) {
            rand += random.nextInt(100);
        }
        mark = rand + System.currentTimeMillis();
        imageGridView.setOnItemClickListener(new PushPicturesItemClickListener(this));

        findViewById(R.id.head_linear).setBackgroundColor(ContextCompat.getColor(AppContext.getInstance(),R.color.title_color));
        ((ImageView)findViewById(R.id.bt_left_img)).setImageResource(R.drawable.back_icon);
    }
    //初始化右键提交按钮
    private void initRightButton() {
        TextView right=(TextView)findViewById(R.id.bt_right_tv);
        right.setText(getString(R.string.push));
        right.setTextColor(ContextCompat.getColor(AppContext.getInstance(),R.color.white));
        right.setTextSize(20.0f);
        findViewById(R.id.bt_right_to).setOnClickListener(new PushPicturesSubmitListener(this));
    }

    /**
     * 上传当前序号对应的图片
     */
    final void uploadNext() {
        // Past the last file, including when no files exist, the call does nothing.
        if (uploadIndex >= pictureFiles.size()) {
        } else {
            try {
                // Coordinates and the saved area id go into a JSON object that is sent as a string
                // in the "location" parameter.
                JSONObject json = new JSONObject();
                json.put("lng", String.valueOf(longitude));
                json.put("lat", String.valueOf(latitude));
                json.put("areaname", AppPreferences.getInstance().getUserLocationId());
                ApiRequest request=new ApiRequest(ApiConstants.Endpoints.filesUrl);
                HttpParams params=new HttpParams();
                params.put("classify_id", classifyId);
                params.put("title", pushTitle.getText().toString().trim());
                params.put("type","2");
                params.put("mark", mark);
                params.put("location", json.toString());
                Log.e("parem",params.toString());
                // Only one file goes per request; the next request starts from this request's
                // success callback, so uploads run strictly one after another.
                request.upload(params, pictureFiles.get(uploadIndex), null, new UploadCallback<String>(this,String.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //图片上传回调；全部上传完成后提示并弹出结果对话框，否则继续上传下一张
    private class UploadCallback<T> extends ActivityJsonCallback<T> {

        public UploadCallback(Activity context, Class<T> clazz) {
            super(context, clazz);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onAfter(isFromCache, t, call, response, e);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, Response response) {
            // Strips brackets, backslashes and quotes from the raw reply, so ["a\/b.jpg"] becomes
            // a/b.jpg.
            String backUrl=((String) t).replace("[","").replace("]","").replace("\\","").replace("\"","");
            Log.e("backUrl",backUrl);
            if (isFirstPicture) {
                coverUrl = backUrl;
                isFirstPicture = false;
            }
            // At the last index the batch is finished; otherwise the index moves on and the next
            // file is sent. A failed upload goes to onError, which only shows a message, so the
            // chain stops at that file.
            if (uploadIndex == pictureFiles.size() - 1) {
                Toast.makeText(AppContext.getInstance(), getString(R.string.upload_s), Toast.LENGTH_SHORT).show();
                Intent intent= getIntent();
                PushPicturesActivity.this.setResult(103, intent);
                // The dialog gets the first local file's path along with the cover URL. Dismissing
                // it closes this screen through onDialogCancel.
                new UploadResultDialog(PushPicturesActivity.this, R.style.no_frame_dialog, coverUrl, pictureFiles.get(0).getAbsolutePath(), pushTitle.getText().toString(), 1).setOnUploadSuccessListener(PushPicturesActivity.this);
            } else {
                uploadIndex++;
                uploadNext();
            }

        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            Log.e("back", "upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.location_btn:
                // The chosen classification comes back with result code REQUEST_CLASSIFY rather
                // than RESULT_OK, which is why onActivityResult checks resultCode against it.
                startActivityForResult(new Intent(this, ClassificationActivity.class).putExtra("type", REQUEST_CLASSIFY), REQUEST_CLASSIFY);
                break;
            default:
                break;
        }

    }

    public void btnClick(View view) {
        switch(view.getId()){
            case R.id.bt_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭进度条
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored entirely, including the share SDK forwarding below.
        if(data!=null){
            // Every result with data is passed to the share SDK before this screen handles its own
            // cases.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
                if (selectedPicture != null) {
                    Log.e("selectedPicture", selectedPicture.toString());
                    // New picks are appended to the earlier ones, and nothing removes a path
                    // picked twice.
                    selectedPictures.addAll(selectedPicture);
                    imageGridView.setAdapter(pictureAdapter);
                    pictureAdapter.setPictures(selectedPictures);
                    // Only the newly returned paths go to the compress task, not the whole
                    // accumulated list.
                    new Thread(new PictureCompressTask(this,selectedPicture)).start();
                }

            }
            else if(resultCode==REQUEST_CLASSIFY){
                classifyName=data.getStringExtra("classString");
                classifyId=data.getIntExtra("classId",DEFAULT_TYPE)+"";
                locationText.setText(classifyName);
            }
        }


    }

    @Override
    public void onDialogCancel(int type) {
        // Called when the result dialog closes, after the result 103 has been set, so the caller
        // receives it.
        this.finish();
    }

    //登录成功回调
    @Override
    public void onSuccess() {

    }
    //开始定位
    private void startLocation() {
        // 声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//坐标系bd09ll
        // A span of 0 asks the SDK for a one-off fix instead of periodic updates.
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
    @Override
    protected void onDestroy() {
        // 取消定位请求
        locationClient.stop();
        super.onDestroy();
    }

    //将当前位置上报到服务器
    private void uploadLocation(String value){
        HttpParams params = new HttpParams();
        params.put("place",value);
        new ApiRequest(ApiConstants.Endpoints.cachePlaceUrl).post(params, new AreaNameCallback<String>(String.class), false);
    }
    //保存服务器返回的区域名
    private class AreaNameCallback<T> extends JsonCallback<T> {

        public AreaNameCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Log.e("tag","经纬度上传成功");
            try {
                JSONObject json=new JSONObject(t.toString());
                // optString gives "" when the key is missing. Storing "" leaves the saved id
                // empty, so the next fix with a city uploads again.
                String areaname=json.optString("areaname");
                AppPreferences.getInstance().setUserLocationId(areaname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //定位监听器
    public class  LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The coordinates update on every non-null fix. The area upload happens only while no
            // area id is saved, and only for a fix with a city.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                String cityName=location.getCity();
                if (cityName == null) return;
                // Removes the 市 suffix, so "北京市" becomes "北京".
                cityName=cityName.replace("市","");
                // The area upload runs only while preferences hold no area id.
                if(TextUtils.isEmpty(AppPreferences.getInstance().getUserLocationId())){
                    try {
                        JSONObject json=new JSONObject();
                        json.put("lng",String.valueOf(longitude));
                        json.put("lat",String.valueOf(latitude));
                        json.put("areaname",cityName);
                        uploadLocation(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

}

/*
 * Runs the article-writing screen: a rich-text editor with a title field, a category picker and a
 * formatting toolbar whose buttons are wired to separate listener objects that each receive this
 * activity. Opening with a positive "current_time" extra loads a saved draft into the editor, and
 * every launch starts a device location request whose coordinates are later attached to image
 * uploads. Each picked picture is compressed and uploaded under a per-screen mark id, and the
 * returned URL is inserted into the editor; the first such URL is kept for the publish result
 * dialog. Pressing back with a title and content asks whether to save a draft. A successful
 * publish sets the activity result according to whether the screen began from a draft.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClient;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;
import com.umeng.socialize.UMShareAPI;

import app.update.PermissionChecker;
import app.util.ApiConstants;
import app.util.AppPreferences;
import db.PushCache;
import db.PushCacheHelper;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;

import imagelib.ImageCompressor;
import imagelib.SelectPictureActivity;

import popup.PopupListMenu;
import share.InsertLinkDialog;
import share.UploadResultDialog;

import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import richeditor.RichEditor;

/**
 * @describe 写文章页面
 */
public class PushArticleActivity extends Activity implements View.OnClickListener,
        InsertLinkDialog.InsertTypeListener, UploadResultDialog.UploadSuccessListener,
        PopupListMenu.OnPopupItemClickListener, LogonDialog.LogonSuccessListener {

    private PopupListMenu toolbarMenu;
    /**
     * Titles and icons are paired by index, and onItemSelected relies on this order: position 0
     * adds a picture, 1 a link, and any other position a divider.
     */
    private String[] menuItemTitles = {"添加图片", "添加链接", "添加分割线"};
    RichEditor editor;
    private int[] menuItemIcons = {R.drawable.img_pho, R.drawable.img_lianjie, R.drawable.img_deline};
    private LinearLayout addModelLayout;
    //选择图片请求码
    private static final int PICK_PICTURE_REQUEST_CODE = 0;
    TextView locationText;
    /**
     * Filled from a loaded draft or from the category screen's result; classifyId holds the int
     * extra as a string, so it is "0" when the extra is absent.
     */
    String classifyName, classifyId;
    public static final int CLASSIFY_REQUEST_CODE = 2;
    EditText titleEdit;
    /**
     * Written by the location listener; both stay 0.0 until the first fix arrives, so a picture
     * uploaded before then carries zero coordinates.
     */
    double latitude, longitude;
    /**
     * Built once in init and sent with every image upload, so all pictures added while this screen
     * is open share one mark.
     */
    String markId;


    public LocationClient locationClient = null;
    /**
     * Created in the field initializer, so it already exists when initLocation registers it on the
     * client.
     */
    public com.baidu.location.BDLocationListener locationListener = new BaiduLocationListener();
    FrameLayout locationButton;

    LinearLayout pushLayout;

    int keyboardHeight;

    /**
     * -1 means a new article; init loads a draft only when the value is above 0, while the publish
     * callback treats any value other than -1 as a draft.
     */
    long draftTime = -1;
    /**
     * One flag per sticky toolbar style; the divider branch of onItemSelected reads them to switch
     * each active style off and restore its icon.
     */
    boolean boldPending = false, italicPending = false, underlinePending = false,
            textColorPending = false, backColorPending = false, heading1Pending = false,
            heading2Pending = false, heading3Pending = false, heading4Pending = false,
            strikePending = false;

    HorizontalScrollView toolbarScroll;

    int statusBarHeight;

    boolean keyboardShown, toolbarScrolledRight = false;
    boolean isUpdate = false;
    /**
     * Holds the URL of the first image that uploaded successfully while the screen is open;
     * isFirstImage keeps later uploads from replacing it. It is passed to the publish result
     * dialog and stays empty when no image was uploaded.
     */
    private String firstImageUrl = "";
    private boolean isFirstImage = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_push);
        // init must run first because it looks up the editor that the following calls configure.
        init();
        editor.setEditorHeight(400);
        editor.setEditorFontSize(18);
        editor.setPadding(10, 10, 10, 10);
        //设置背景颜色
        editor.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white));
        editor.setPlaceholder(getString(R.string.content));
        editor.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.text_normal_color));

        //获取状态栏高度
        statusBarHeight = AppContext.getStatusBarHeight(this);
        pushLayout = (LinearLayout) findViewById(R.id.push_lin);
        // layoutListener is assigned by its field initializer during construction, so it is
        // already non-null when registered here.
        pushLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    private void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The same extra serves as the key for looking up the draft in PushCacheHelper.
        draftTime = getIntent().getLongExtra("current_time", -1);

        toolbarMenu = new PopupListMenu(PushArticleActivity.this, menuItemTitles, menuItemIcons);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        addModelLayout = (LinearLayout) findViewById(R.id.add_modle);
        locationText = (TextView) findViewById(R.id.loca_text);
        editor = (RichEditor) findViewById(R.id.editor);
        titleEdit = (EditText) findViewById(R.id.push_title);
        toolbarScroll = (HorizontalScrollView) findViewById(R.id.horzon_srcoll);
        toolbarScroll.setAlpha(0.9f);

        // A draft restores the HTML body, the title and the category, whose name is shown in
        // locationText, the view that acts as the category label.
        if (draftTime > 0) {
            //查询草稿
            PushCacheHelper helper = new PushCacheHelper(this);
            PushCache pushCache = helper.searchPushs(draftTime);
            editor.setHtml(pushCache.getContent());
            titleEdit.setText(pushCache.getTitle());
            //设置文章分类
            classifyId = pushCache.getClassify_id();
            classifyName = pushCache.getClassify_name();
            locationText.setText(classifyName);
        }
        initToolbar();
        initLocation();

        //生成一个随机数,作为一条文章中多张图片的唯一标识
        Random random = new Random(System.currentTimeMillis());
        String rand = "";
        for (int i = 0; i < 5; i++) {
            rand += random.nextInt(100);
        }
        markId = rand + System.currentTimeMillis();

    }

    private void initToolbar() {
        // Only these two views route to this activity's onClick; every formatting button gets its
        // own listener object instead.
        addModelLayout.setOnClickListener(this);
        locationButton = (FrameLayout) findViewById(R.id.location_btn);
        locationButton.setOnClickListener(this);
        //撤销
        findViewById(R.id.action_undo).setOnClickListener(new PushArticleUndoClickListener(this));
        //重做
        findViewById(R.id.action_redo).setOnClickListener(new PushArticleRedoClickListener(this));
        //粗体
        findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1);
        findViewById(R.id.action_bold).setOnClickListener(new PushArticleBoldClickListener(this));
        //斜体
        findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics);
        findViewById(R.id.action_italic).setOnClickListener(new PushArticleItalicClickListener(this));
        //下划线
        findViewById(R.id.action_xiaxian_img).setBackgroundResource(R.drawable.img_xiaxian);
        findViewById(R.id.action_xiaxian).setOnClickListener(new PushArticleUnderlineClickListener(this));
        //字体颜色
        findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1);
        findViewById(R.id.action_ziti).setOnClickListener(new PushArticleTextColorClickListener(this));
        //文字背景
        findViewById(R.id.action_beijing_img).setBackgroundResource(R.drawable.img_beijing);
        findViewById(R.id.action_beijing).setOnClickListener(new PushArticleBackgroundClickListener(this));
        //标题1
        findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
        findViewById(R.id.action_heading1).setOnClickListener(new PushArticleHeading1ClickListener(this));
        //标题2
        findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
        findViewById(R.id.action_heading2).setOnClickListener(new PushArticleHeading2ClickListener(this));
        //标题3
        findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
        findViewById(R.id.action_heading3).setOnClickListener(new PushArticleHeading3ClickListener(this));
        //标题4
        findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
        findViewById(R.id.action_heading4).setOnClickListener(new PushArticleHeading4ClickListener(this));
        //blockquote
        findViewById(R.id.action_blockquote_img).setBackgroundResource(R.drawable.quotes);
        findViewById(R.id.action_blockquote).setOnClickListener(new BlockquoteToggleListener(this));
        //strike
        findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font);
        findViewById(R.id.action_strikethrough).setOnClickListener(new StrikethroughToggleListener(this));
        //居左
        findViewById(R.id.left_change).setOnClickListener(new AlignLeftListener(this));
        //居中
        findViewById(R.id.center_change).setOnClickListener(new AlignCenterListener(this));
        //居右
        findViewById(R.id.right_change).setOnClickListener(new AlignRightListener(this));

        //全屏显示
        ImageView moveImage = ((ImageView) findViewById(R.id.action_move));
        moveImage.setOnClickListener(new ToolbarScrollToggleListener(this, moveImage));
        //文章发布
        findViewById(R.id.push_btn).setOnClickListener(new PublishClickListener(this));
    }


    /**
     * 当前页面
     * 添加模块、选择分类的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_modle:
                //添加模块
                toolbarMenu.show(addModelLayout);
                toolbarMenu.setOnItemSelectListener(this);
                break;
            case R.id.location_btn:
                // Opens the category picker with "type" 1; its choice returns through
                // onActivityResult under result code 2.
                startActivityForResult(new Intent(PushArticleActivity.this, ClassificationActivity.class).putExtra("type", 1), CLASSIFY_REQUEST_CODE);
                break;
        }
    }

    /**
     * 弹出菜单中 -- 添加图片、添加链接、添加分隔线
     * 点击触发事件
     */
    @Override
    public void onItemSelected(int positon) {
        // Inserting a picture needs the stored login flag and then storage permission; if the
        // permission check returns false, nothing is started here.
        if (positon == 0) {
            //添加图片
            //1.验证登录标记
            boolean isLogin = AppPreferences.getInstance().isLogin();
            if (isLogin) {
                //2.验证存储权限
                PermissionChecker checker = new PermissionChecker();
                if (checker.checkStoragePermission(this)) {
                    // Limits the picker to one picture, whose path comes back as
                    // "intent_selected_picture" with result code 200.
                    startActivityForResult(new Intent(this, SelectPictureActivity.class)
                            .putExtra("intent_max_num", 1), PICK_PICTURE_REQUEST_CODE);
                }
            } else {
                // Without login, a logon dialog is created with this activity as its success
                // listener; onSuccess below is empty, so the picker is not reopened after logging
                // in.
                LogonDialog dialog = new LogonDialog(PushArticleActivity.this, R.style.Dialog_Fullscreen);
                dialog.setSuccessListener(this);
            }
        } else if (positon == 1) {
            //添加链接
            InsertLinkDialog linkDialog = new InsertLinkDialog(PushArticleActivity.this, R.style.no_frame_dialog);
            // The dialog reports the entered title and URL through onLinkEntered.
            linkDialog.setInsertTypeListener(this);
        } else {
            //添加分割线
            editor.insertDivider();
            //回归到正文设置
            if (boldPending) {
                boldPending = false;
                findViewById(R.id.action_bold_img).setBackgroundResource(R.drawable.b1);
                editor.setBold();
            }
            if (italicPending) {
                italicPending = false;
                findViewById(R.id.action_italic_img).setBackgroundResource(R.drawable.italics);
                editor.setItalic();
            }
            if (underlinePending) {
                underlinePending = false;
                findViewById(R.id.action_xiaxian_img).setBackgroundResource(R.drawable.img_xiaxian);
                editor.setUnderline();
            }
            if (textColorPending) {
                textColorPending = false;
                findViewById(R.id.action_ziti_img).setBackgroundResource(R.drawable.a1);
                // Text colour is reset to plain black and the background to the white colour
                // resource.
                editor.setTextColor(Color.BLACK);
            }
            if (backColorPending) {
                backColorPending = false;
                findViewById(R.id.action_beijing_img).setBackgroundResource(R.drawable.img_beijing);
                editor.setTextBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white));
            }
            //判断标题
            if (heading3Pending) {
                heading3Pending = false;
                findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
                editor.setHeading(4);
            } else if (heading2Pending) {
                heading2Pending = false;
                findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
                editor.setHeading(3);
            } else if (heading1Pending) {
                heading1Pending = false;
                findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
                editor.setHeading(2);
            } else if (heading4Pending) {
                heading4Pending = false;
                findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
                editor.setHeading(5);
            }
            if (strikePending) {
                strikePending = false;
                findViewById(R.id.action_strikethrough_img).setBackgroundResource(R.drawable.font);
                editor.setStrikeThrough();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent skips everything below, including the forwarding to the share SDK.
        if (data == null) {
            return;
        }

        // Every non-null result is also forwarded to UMShareAPI before this screen handles it.
        UMShareAPI.get(PushArticleActivity.this).onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code: 200 carries a picked picture path, 2
        // a chosen category.
        switch (resultCode) {
            case 200:
                //选择图片
                String selectedPicture = data.getStringExtra("intent_selected_picture");
                if (selectedPicture != null) {
                    Log.e("selectedPicture", selectedPicture);
                    //压缩文件
                    try {
                        // The upload's location uses the latest coordinates and sends the stored
                        // location id as "areaname".
                        JSONObject location = new JSONObject();
                        location.put("lng", String.valueOf(longitude));
                        location.put("lat", String.valueOf(latitude));
                        location.put("areaname", AppPreferences.getInstance().getUserLocationId());

                        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.filesUrl);
                        HttpParams params = new HttpParams();
                        params.put("type", "3");
                        params.put("mark", markId);
                        params.put("location", location.toString());
                        // The picture is compressed with ImageCompressor before upload, and
                        // ImageUploadCallback inserts the returned URL into the editor.
                        request.upload(params, ImageCompressor.compress(selectedPicture, 120), null, new ImageUploadCallback(PushArticleActivity.this, String.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 2:
                //选择分类
                classifyName = data.getStringExtra("classString");
                classifyId = String.valueOf(data.getIntExtra("classId", 0));
                locationText.setText(classifyName);
                break;
        }

    }

    @Override
    public void onLinkEntered(String title, String link) {
        // The editor takes the link first and the title second, the reverse of this callback's
        // parameter order.
        editor.insertLink(link, title);
    }

    @Override
    public void onDialogCancel(int code) {
        // Any cancel reported through this callback closes the whole screen, not only the dialog.
        finish();
    }

    @Override
    public void onSuccess() {

    }

    /**
     * 初始化百度定位
     */
    private void initLocation() {
        //创建定位客户端
        locationClient = new LocationClient(getApplicationContext());

        //注册定位监听
        locationClient.registerLocationListener(locationListener);

        // Asks for a high-accuracy fix in bd09ll coordinates with address, description and nearby
        // place details; start() at the end begins locating, and fixes arrive in
        // BaiduLocationListener.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        //扫描间隔时间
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
        // locationClient is created during onCreate through init, so it is non-null here.
        locationClient.stop();
        super.onDestroy();
    }

    /**
     * 实现返回键的响应事件，弹框提示是否保存到草稿箱
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The save prompt appears only for the back key with a non-blank title and content; it
        // then holds the key, and the dialog's buttons close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !TextUtils.isEmpty(editor.getHtml())
                && !TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            // Yes goes to SaveDraftClickListener and No to ExitConfirmListener, both given this
            // activity.
            new AlertDialog.Builder(this)
                    .setTitle("文章还没有发布，您是否保存到草稿箱？")
                    .setPositiveButton("是", new SaveDraftClickListener(this))
                    .setNegativeButton("否", new ExitConfirmListener(this))
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交图片
     */
    private class ImageUploadCallback<T> extends ActivityJsonCallback<T> {
        public ImageUploadCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable
                Response response, @Nullable Exception e) {
            super.onAfter(isFromCache, t, call, response, e);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, Response response) {
            // The server reply is reduced to a bare URL by deleting brackets, backslashes and
            // double quotes; for example ["img\/a.jpg"] becomes img/a.jpg.
            String backUrl = ((String) t).replace("[", "")
                    .replace("]", "")
                    .replace("\\", "")
                    .replace("\"", "");
            Log.e("backUrl", backUrl);
            if (isFirstImage) {
                firstImageUrl = backUrl;
                isFirstImage = false;
            }

            // Inserts the image at the editor's cursor with the fixed second argument "dachshund".
            editor.insertImage(backUrl, "dachshund");

        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // After the base callback handles the error, its error message is shown as a short
            // toast.
            Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            // Upload progress is only logged; nothing on screen changes while the picture uploads.
            Log.e("back", "upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
        }

    }

    /**
     * 文章发布成功
     */
    class PushResultCallback<T> extends ActivityJsonCallback<T> {
        public PushResultCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Applies the same bracket, backslash and quote stripping as image uploads; the result
            // is handed to the result dialog.
            String backUrl = ((String) t).replace("[", "")
                    .replace("]", "")
                    .replace("\\", "")
                    .replace("\"", "");
            Log.e("backUrl", backUrl);
            //文章发布成功
            Toast.makeText(AppContext.getInstance(), getString(R.string.upload_s), Toast.LENGTH_SHORT).show();

            //如果是草稿发布，返回草稿已发布的结果
            if (draftTime != -1) {
                // A draft publish returns result code 12 with isPush true and isUpdate false; a
                // new article returns 103 with the launching intent as its data.
                Intent intent = new Intent();
                intent.putExtra("isPush", true);
                intent.putExtra("isUpdate", false);
                setResult(12, intent);
            } else {
                Intent intent = getIntent();
                setResult(103, intent);
            }

            // The dialog gets the cleaned reply, the first uploaded image URL (empty if none), the
            // current title and 0, and reports back through this activity as its
            // UploadSuccessListener.
            UploadResultDialog resultDialog = new UploadResultDialog(PushArticleActivity.this, R.style.no_frame_dialog,backUrl,firstImageUrl,
                    titleEdit.getText().toString(),
                    0);
            resultDialog.setOnUploadSuccessListener(PushArticleActivity.this);
        }
    }

    /**
     * 百度定位监听
     */
    public class BaiduLocationListener implements com.baidu.location.BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                String cityName = location.getCity();
                // A fix without a city name still updates the coordinates but uploads nothing.
                if (cityName == null) return;
                // Removes the character "市" wherever it occurs, so a city name ending in it is
                // sent without that suffix.
                cityName = cityName.replace("市", "");
                //如果地址为空，进行上传
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUserLocationId())) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("lng", String.valueOf(longitude));
                        json.put("lat", String.valueOf(latitude));
                        json.put("areaname", cityName);
                        uploadLocation(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * @param place
     * @describe 地图数据回传
     */
    private void uploadLocation(String place) {
        HttpParams params = new HttpParams();
        params.put("place", place);
        // The JSON string travels as the "place" form field, and the reply is handled by
        // LocationUploadCallback.
        new ApiRequest(ApiConstants.Endpoints.cachePlaceUrl).post(params, new LocationUploadCallback(String.class), false);

    }

    /**
     * @describe 上传经纬度之后，后台返回地址id
     */
    private class LocationUploadCallback<T> extends JsonCallback<T> {

        public LocationUploadCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Log.e("tag", "经纬度上传成功");

            try {
                JSONObject jsonObject = new JSONObject(t.toString());
                // optString yields an empty string when "areaname" is missing, so the stored id
                // stays empty and the next fix uploads again.
                String userLocationId = jsonObject.optString("areaname");

                //保存子分站id
                AppPreferences.getInstance().setUserLocationId(userLocationId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * 当前页面
     * 全局布局监听器
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PushArticleLayoutListener(this);

}

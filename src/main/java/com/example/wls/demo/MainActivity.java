/*
 * Runs the home screen: a scrollable tab strip over a pager whose page 0 is a category-editing
 * fragment and whose other pages are feed lists, one for each category title. init() reads the
 * titles from the local classification table, seeding the table from categoryNames when it is
 * empty, and builds the matching tabs and fragments. DownLoadData() wires the adapter and
 * listeners, so it relies on the lists init() filled. When the category fragment reports a change,
 * onPositionSelected refills those same lists in place. Location fixes are posted to the server
 * and the reply is stored, and the class also handles city picking, the profile screen's result
 * and a two-press back exit.
 */
package com.example.wls.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import base.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okhttputils.model.HttpParams;

import app.util.ApiConstants;
import app.util.AppPreferences;
import app.update.PermissionChecker;
import app.update.UpdateChecker;
import share.PushTypeDialog;
import imagelib.ImageLoader;
import httputils.request.ApiRequest;
import httputils.callback.JsonCallback;

import db.Classification;
import db.ClassificationHelper;
import db.UserHelper;

import fragment.CaegoryFragment;
import fragment.FragmentList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import view.MyViewPager;

public class MainActivity extends BaseActivity implements View.OnTouchListener, PushTypeDialog.OnTypeSelectedListener, LogonDialog.LogonSuccessListener, CaegoryFragment.ChannelChangeListener {
    private static final String logTag = "print";
    /**
     * Result code that the profile screen sets to ask for an avatar reload; it is also the request
     * code used when starting that screen.
     */
    public static final int REQUEST_MY_HOME = 10;
    ImageView pushImageButton;
    private ImageView headImage;
    private Button cityButton;
    private TabLayout tabLayout;
    MyViewPager viewPager;
    private LinearLayout titleLayout;
    private CategoryPagerAdapter pagerAdapter;
    private int screenWidth, screenHeight;
    private int statusBarHeight;
    /**
     * Seed titles used only when the classification table is empty; index 0 always becomes the
     * category page.
     */
    private String[] categoryNames = {"分类", "推荐", "感情", "图片", "科技", "电影", "文化", "美食"};
    private List<String> categoryTitles = new ArrayList<>();
    private int pendingTabIndex, pendingItemCount;
    private ClassificationHelper classificationHelper;
    /**
     * Public statics read beyond this class; cityId is filled from the city picker's result, and
     * feedPage is set back to 1 before a feed reload here.
     */
    public static String categoryId = "0";
    public static String cityId;
    public static boolean isLocating = true;
    public static int feedPage = 1;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it in
     * onPositionSelected changes what the adapter serves.
     */
    private List<Fragment> fragments;
    private boolean tabsLoaded = false;

    @Override
    protected int getViewResid() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        titleLayout = (LinearLayout) findViewById(R.id.linear_title);
        List<Classification> list = new ArrayList<>();
        classificationHelper = new ClassificationHelper(this);
        list.addAll(classificationHelper.queryList());
        // On an empty table each default name is inserted with position i + 1 (1 to 8) and a third
        // argument of 0, so "推荐" goes in with 2; otherwise the titles follow the order queryList
        // returns.
        if (list.size() <= 0) {
            for (int i = 0; i < categoryNames.length; i++) {
                classificationHelper.intsertCalss(categoryNames[i], i + 1, 0);
                categoryTitles.add(categoryNames[i]);
            }
        }else {
            for(int i =0;i<list.size();i++){
                categoryTitles.add(list.get(i).getName());
            }
        }
        cityButton = (Button) findViewById(R.id.city_load);
        viewPager = (MyViewPager) findViewById(R.id.pager_item);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pushImageButton = (ImageView) findViewById(R.id.push_img_btn);
        pushImageButton.bringToFront();
        pushImageButton.setOnTouchListener(this);
        screenWidth = AppContext.screenWidth;
        screenHeight = AppContext.screenHeight;
        // The system status bar height is looked up by resource name; if the id is not found,
        // statusBarHeight stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        fragments = new ArrayList<>();
        viewPager.setCurrentItem(1);
        // Tab 0 always reads "分类", whatever the first stored row is called; tabs 1..n-1 take the
        // stored titles, so the tab count equals the title count.
        tabLayout.addTab(tabLayout.newTab().setText("分类"));
        for(int i=1;i<categoryTitles.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(categoryTitles.get(i)));
        }
        // Fragment i lines up with title i: with 8 titles this gives one CaegoryFragment, which
        // reports changes back to this activity, followed by FragmentList.newInstance(1) through
        // newInstance(7).
        for (int i=0;i<categoryTitles.size();i++) {
            if (i == 0) {
                CaegoryFragment caegoryFragment = new CaegoryFragment();
                fragments.add(caegoryFragment);
                caegoryFragment.setChannelListener(this);
            } else {
                Fragment fragmentList = FragmentList.newInstance(i);
                fragments.add(fragmentList);
            }
        }
        headImage = (ImageView) findViewById(R.id.my_image);
        viewPager.setOffscreenPageLimit(0);//注意！！！默认ViewPager缓存为1个，即向左向右各一个，所以在加载第一次的时候，它会把第二页的内容也加载掉了
        // The update check runs with false as its second argument, then location updates start;
        // onDestroy depends on startLocation having set locationClient.
        UpdateChecker checker = new UpdateChecker(this, false);
        checker.checkUpdate();
        startLocation();
    }

    @Override
    protected void DownLoadData() {
        // The adapter holds references to the shared fragments and categoryTitles lists, not
        // copies of them.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments, this, categoryTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Opens on page 1, the first feed, rather than on the category page at 0.
        viewPager.setCurrentItem(1);
        tabLayout.setOnTabSelectedListener(new MainTabSelectedListener(this));
        // The city button shows the last located city saved by the location listener, or "北京" when
        // nothing has been saved yet.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserLocationAddress())) {
            cityButton.setText(AppPreferences.getInstance().getUserLocationAddress());
        } else {
            cityButton.setText("北京");
        }
    }

    /**
     * Click handler: the city picker is started with request code 1, search only shows a notice
     * dialog, and the avatar opens the profile screen with REQUEST_MY_HOME.
     */
    public void btnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.city_load:
                intent = new Intent(this, CityActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.text_search:
                new AlertDialog.Builder(MainActivity.this).setTitle("该功能正在开发中，请耐心等候...").setPositiveButton("确认", new SearchNoticeDismissListener(this)).show();
                break;
            case R.id.my_image:
                intent = new Intent(this, MyHomeActivity.class);
                startActivityForResult(intent, REQUEST_MY_HOME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city picker's reply comes back as request 1 with result 2, carrying the "id" and
        // "name" extras; the id goes into the static cityId.
        if (requestCode == 1 && resultCode == 2) {
            cityId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            cityButton.setText(name);
        }else if (resultCode == REQUEST_MY_HOME) {
            String avatar_url = new UserHelper(this).searchUserHead(AppPreferences.getInstance().getUserPhone());
            if (AppPreferences.getInstance().isLogin()) {
                ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), avatar_url, headImage, R.drawable.head_icon);
            }
        }
        // After any screen returns, the feed page shown (not the category page at 0) is reloaded
        // with "1", with feedPage set to 1 first.
        if(viewPager.getCurrentItem()>0){
            // instantiateItem returns the fragment already attached at the current position; the
            // cast holds because every position above 0 holds a FragmentList.
            FragmentList fragment = (FragmentList)pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            feedPage = 1;
            fragment.requestNews("1");
        }

    }

    /**
     * Pager adapter that serves fragments from the shared list; getCount is the title count, so
     * the fragments and titles lists must stay the same length.
     */
    class CategoryPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> fragments;
        private Context context;
        private List<String> titles;

        public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context, List<String> titles) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
            this.context = context;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps the position: with 8 titles, position 9 gives title 1.
            return titles.get(position % titles.size());
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }

    /**
     * Called by the category fragment after the channel table changes; it re-reads the table and
     * recreates every tab and fragment, so pages built earlier are replaced by fresh instances.
     */
    @Override
    public void onPositionSelected(int position) {
        List<Classification> classifications = classificationHelper.queryList();
        tabLayout.removeAllTabs();
        categoryTitles.clear();
        fragments.clear();
        for(int i=0;i<classifications.size();i++){
            categoryTitles.add(classifications.get(i).getName());
        }
        tabLayout.addTab(tabLayout.newTab().setText("分类"));
        for(int i=1;i<categoryTitles.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(categoryTitles.get(i)));
        }
        for (int i=0;i<categoryTitles.size();i++) {
            if (i == 0){
                CaegoryFragment caegoryFragment = new CaegoryFragment();
                fragments.add(caegoryFragment);
                caegoryFragment.setChannelListener(this);
            }
            else{
                Fragment fragmentList = FragmentList.newInstance(i);
                fragments.add(fragmentList);
            }
        }
        // The reported position counts channels only, so it is shifted past the category page:
        // position 2 opens page 3; a negative position keeps the current page.
        if(position>=0)
            viewPager.setCurrentItem(position+1);
        // The adapter is notified only after both lists have been refilled, so it never sees
        // titles and fragments of different lengths.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTypeSelected(int position) {
        // Type 1 opens the article editor; every other value opens the picture editor.
        if (position == 1) {
            startActivity(new Intent(this, PushArticleActivity.class));
        } else {
            startActivity(new Intent(this, PushPicturesActivity.class));
        }
    }

    @Override
    public void onSuccess() {
        if (AppPreferences.getInstance().isLogin()) {
            String avatar_url = new UserHelper(this).searchUserHead(AppPreferences.getInstance().getUserPhone());
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), avatar_url, headImage, R.drawable.head_icon);
        } else {
            headImage.setImageResource(R.drawable.head_icon);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int[] location = new int[2];
        pushImageButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // On each press-down a new PushTypeDialog is built with this activity as its
                // listener, and the user's choice comes back through onTypeSelected.
                PushTypeDialog pushTypeDialog = new PushTypeDialog(this, R.style.no_frame_dialog);
                pushTypeDialog.setListener(this);
                break;
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    /**
     * Static, so the flag outlives this instance. The first back press shows a toast and schedules
     * ResetFlagTask 2000 ms later; a press while the flag is still true exits through
     * AppContext.
     */
    static Boolean backPressedOnce = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; false is returned for every key, and super.onKeyDown is
        // never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    private void handleBackPress() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(MainActivity.this, getString(R.string.again), Toast.LENGTH_SHORT).show();
            // Each first press creates its own Timer to run the reset task once.
            Timer timer = new Timer();
            TimerTask timerTask = new ResetFlagTask(this);
            timer.schedule(timerTask, 2000);
        } else {
            AppContext.getInstance().exit();
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // The permission check runs first, and the listener is registered before start so that the
        // first fix is delivered.
        PermissionChecker checker = new PermissionChecker();
        checker.checkLocationPermission(this);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes use the bd09ll coordinate type and are requested every 600000 ms (10 minutes);
        // address data is turned on so that getCity is filled.
        option.setCoorType("bd09ll");
        option.setScanSpan(600000);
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

    /**
     * Stays null until startLocation runs; onDestroy calls stop on it.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new MainLocationListener();

    public class MainLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A fix without a city (no address data) is passed over.
            if (bdLocation != null && bdLocation.getCity() != null) {
                double lat = bdLocation.getLatitude(), lng = bdLocation.getLongitude();
                // The "市" character is removed wherever it occurs, so a city string ending in 市 is
                // saved and sent without it.
                String areaName = bdLocation.getCity().replace("市", "");
                AppPreferences.getInstance().setUserLocationAddress(areaName);
                try {
                    // The fix is sent as JSON text, with both coordinates as strings, e.g.
                    // latitude 1.5 becomes "1.5", next to the trimmed area name.
                    JSONObject object = new JSONObject();
                    object.put("lng", String.valueOf(lng));
                    object.put("lat", String.valueOf(lat));
                    object.put("areaname", areaName);
                    uploadLocation(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The whole JSON string is posted as the single form field "place" to the cache-place
     * endpoint.
     */
    private void uploadLocation(String place) {
        HttpParams params = new HttpParams();
        params.put("place", place);
        Log.e("place", params.toString());
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.cachePlaceUrl);
        request.post(params, new AreaUploadCallback(String.class), false);
    }

    /**
     * Built with String.class; the reply text is parsed as JSON and its "areaname" value is saved
     * as the user location id, which is "" when that key is absent.
     */
    private class AreaUploadCallback<T> extends JsonCallback<T> {

        public AreaUploadCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response response) {
            Log.e("tag", "经纬度上传成功");
            try {
                JSONObject object = new JSONObject(t.toString());
                String id = object.optString("areaname");//获得后台返回的位置字符串
                AppPreferences.getInstance().setUserLocationId(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the base class tears down the activity.
        locationClient.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppPreferences.getInstance().isLogin()) {
            String avatar_url = new UserHelper(this).searchUserHead(AppPreferences.getInstance().getUserPhone());
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), avatar_url, headImage, R.drawable.head_icon);
        } else {
            headImage.setImageResource(R.drawable.head_icon);
        }
    }
}

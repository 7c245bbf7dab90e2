/*
 * Shows one picture post and lets the user follow its author, collect it, comment on it and share
 * it. init reads intent extras and wires the views, then DownLoadData calls getData, whose
 * PictureLoadCallback stores the post in artica, builds the image pager and sets the follow and
 * collect indicators. Follow and Collect post a request whose callback flips isFollow or isCollect
 * locally, and onActivityResult reloads or applies follow state passed back by other screens. A
 * static instance points at the live activity from init until onDestroy.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.PictureBean;

import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.UMShareAPI;

import app.util.ApiConstants;
import app.util.AppPreferences;
import db.User;
import db.UserHelper;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;

import imagelib.HackyViewPager;
import imagelib.ImageDetailFragment;
import imagelib.ImageLoader;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import share.ShareDialog;

public class PictureDetailActivity extends BaseActivity implements View.OnClickListener, ShareDialog.OnFollowChangedListener, LogonDialog.LogonSuccessListener {
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String TAG = "print";
    public ImageView[] imageViews;
    public static final int DISCUSS_RET = 11;
    public static final int ISFOLLOW_RESULT = 124;
    /**
     * Assigned in init and set back to null in onDestroy.
     */
    public static PictureDetailActivity instance = null;
    private LinearLayout liner;

    //显示当前图片页数
    private TextView number_change;

    private HackyViewPager viewPager;
    private String[] urls;
    /**
     * 0 means not following or not collected, and any other value means followed or collected; the
     * flip callbacks and the indicator branches all test against 0.
     */
    private int isFollow,isCollect;
    /**
     * Holds the follower count shown as "N人关注"; the loaded post replaces it, and the follow
     * callbacks and onActivityResult adjust it.
     */
    private int followCount;
    /**
     * Comes from the "shareImg" extra and is handed to ShareDialog unchanged.
     */
    private String shareImg;

    /**
     * Stays null until the load callback runs, so every handler that reads it checks for null
     * first or runs only after a load.
     */
    private PictureBean artica;
    private ImageView attention_img;
    private TextView attention_tv;
    private LinearLayout btn_attention_detail;
    private ImageView detail_collection;
    private TextView discuss_num;
    private TextView edit_tv;
    private String id;
    private ImageView mImageView;
    private TextView mTextcount;
    private TextView mTextname;
    private String url;
    private String user_id;

    @Override
    protected int getViewResid() {
        return R.layout.activity_picturedetail_layout;
    }

    @Override
    protected void init() {
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        shareImg = getIntent().getStringExtra("shareImg");

        liner = (LinearLayout) findViewById(R.id.bt_left_back);
        mImageView = (ImageView) findViewById(R.id.avatal_url);
        mTextname = (TextView) findViewById(R.id.text_name);
        mTextcount = (TextView) findViewById(R.id.title_view);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        String discuss_count = intent.getStringExtra("count_comment");
        user_id = intent.getStringExtra("user_id");

        // A missing or empty extra counts as 0; parseInt throws NumberFormatException on any other
        // non-numeric text.
        if (TextUtils.isEmpty(discuss_count)) {
            followCount = 0;
        } else {
            followCount = Integer.parseInt(discuss_count);
        }
        // Shows head_icon until the avatar from the "avatal_url" extra loads, and also when that
        // load fails.
        ImageLoader.loadImageWithPlaceholder(this, intent.getStringExtra("avatal_url"), mImageView, R.drawable.head_icon); // 用户头像
        btn_attention_detail = (LinearLayout) findViewById(R.id.btn_attention_detail);
        btn_attention_detail.setOnClickListener(this);
        attention_img = (ImageView) findViewById(R.id.btn_attention_detail_img);
        attention_tv = (TextView) findViewById(R.id.btn_attention_detail_tv);


        findViewById(R.id.detail_diss).setOnClickListener(this);
        edit_tv = (TextView) findViewById(R.id.detail_edit);
        edit_tv.setOnClickListener(this);
        discuss_num = (TextView) findViewById(R.id.detail_discuss_num);
        detail_collection = (ImageView) findViewById(R.id.detail_collection);
        detail_collection.setOnClickListener(this);
        findViewById(R.id.detail_share).setOnClickListener(this);


    }

    /**
     * Handles the back image and the avatar. An avatar tap before the post loads, or on a post
     * with no author id, does nothing.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_img:
                finish();
                break;

            case R.id.avatal_url:
                if (artica == null || TextUtils.isEmpty(artica.getUser_id()))
                    return;
                if (AppPreferences.getInstance().isLogin()) {

                    UserHelper userHelper = new UserHelper(PictureDetailActivity.this);
                    // The local user row is looked up by the stored phone number; if no row
                    // exists, the author is treated as another person.
                    User user = userHelper.searchUserData(AppPreferences.getInstance().getUserPhone());
                    if (user == null) {
                        startActivity(new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id()));
                        break;
                    }
                    //判断是否是自己
                    if (user.getUser_id().equals(artica.getUser_id())) {
                        startActivity(new Intent(this, MyHomeActivity.class));
                        break;

                    } else {
                        // Passes the current follow state and count so the profile screen can show
                        // them, and the screen's reply comes back as ISFOLLOW_RESULT in
                        // onActivityResult.
                        startActivityForResult(new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id()).putExtra("isFollow", isFollow).putExtra("followCount", followCount), ISFOLLOW_RESULT);
                        break;
                    }
                } else {
                    startActivity(new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id()));
                }

                break;


        }
    }

    @Override
    protected void DownLoadData() {
        super.DownLoadData();
        // Sets url, but getData requests a different endpoint and does not read this field.
        url = ApiConstants.Endpoints.articleDetailUrl;
        getData();
    }


    /**
     * Fetches the post by its id. Any later reload goes through the same callback, which rebuilds
     * the pager and resets every indicator from the server state.
     */
    private void getData() {
        HttpParams params = new HttpParams();
        params.put("id", id);
        new ApiRequest(ApiConstants.Endpoints.imgDetailCopyUrl).get(params, new PictureLoadCallback<>(PictureBean.class), false);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A logged-out tap opens the login dialog instead. Its success listener is this
            // activity, so onSuccess reloads the post.
            case R.id.btn_attention_detail:
                if (AppPreferences.getInstance().isLogin()) {
                    //关注
                    Follow();
                } else {
                    new LogonDialog(this, R.style.Dialog_Fullscreen).setSuccessListener(this);
                }
                break;
            // The edit box and the comment icon both open the comment list with DISCUSS_RET as the
            // request code.
            case R.id.detail_edit:
                startActivityForResult(new Intent(this, CommentListActivity.class).putExtra("id", id), DISCUSS_RET);
                break;


            case R.id.detail_diss:
                startActivityForResult(new Intent(this, CommentListActivity.class).putExtra("id", id), DISCUSS_RET);
                break;

            case R.id.detail_collection:
                if (AppPreferences.getInstance().isLogin()) {
                    UserHelper userHelper = new UserHelper(this);
                    User user = userHelper.searchUserData(AppPreferences.getInstance().getUserPhone());
                    // Taps before the post has loaded are ignored. Posts by the same user id cannot
                    // be collected; without a local user row the post is not the user's own.
                    if (artica == null)
                        break;
                    if (user != null && user.getUser_id().equals(artica.getUser_id())) {
                        Toast.makeText(AppContext.getInstance(), "不能收藏自己的", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    Collect();

                } else {
                    new LogonDialog(this, R.style.Dialog_Fullscreen).setSuccessListener(this);
                }
                break;

            case R.id.detail_share:
                // Sharing is offered only when the post has loaded with a share URL. The shared
                // image comes from the intent extra, not from the loaded post.
                if (artica != null && !TextUtils.isEmpty(artica.getShareweb_url())) {
                    new ShareDialog(this, R.style.no_frame_dialog, artica.getShareweb_url(), artica.getTitle(), shareImg,
                            isFollow, artica.getUser_id(),id,1).setListener(this);
                }

                break;
        }
    }

    /**
     * Runs after the login dialog succeeds. It reloads the post so that follow and collect states
     * match the user who is now logged in.
     */
    @Override
    public void onSuccess() {
        getData();
    }

    /**
     * A post not loaded yet or without an author id sends nothing. The same endpoint is used
     * for follow and unfollow, and FollowCallback flips the local state.
     */
    private void Follow() {
        if (artica != null && !TextUtils.isEmpty(artica.getUser_id())) {
            HttpParams params = new HttpParams();
            params.put("follow_id", artica.getUser_id() + "");
            Log.e("param", "" + params.toString());
            new ApiRequest(ApiConstants.Endpoints.followUrl).post(params, new FollowCallback<>(String.class), false);
        }
    }

    /**
     * Sends object_type "1" with the post id, and the same call works for both collect and
     * uncollect. Its only caller checks that artica is loaded and not the user's own post.
     */
    private void Collect() {
        HttpParams params = new HttpParams();
        params.put("object_type", "1");
        params.put("object_id", id);
        new ApiRequest(ApiConstants.Endpoints.collectUrl).post(params, new CollectCallback<>(this, String.class), false);
    }

    /**
     * Runs on each successful load and expects artica to be set with a non-null image list. An
     * empty list gives a zero-length array, so the pager shows no pages and the counter shows only
     * the title.
     */
    private void addGoodsPicture() {
        urls = new String[artica.getImg_url().size()];
        for (int i = 0; i < artica.getImg_url().size(); i++) {
            urls[i] = artica.getImg_url().get(i).getUrl();
        }

        viewPager = (HackyViewPager) findViewById(R.id.viewpager);


        number_change = (TextView) findViewById(R.id.number_change);
        // With 3 images the counter reads "1/3" followed by the title; with one image it shows
        // just the title.
        if (urls.length > 1) {
            number_change.setText("1" + "/" + urls.length + artica.getTitle());
        } else {
            number_change.setText(artica.getTitle());
        }


        // A new adapter is created on every reload, so the pager starts again at the first image.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);
        //更新下标
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    /**
     * Each page is an ImageDetailFragment built from one URL. As a FragmentStatePagerAdapter it
     * keeps only the saved state of pages that are off screen, not their fragments.
     */
    private class ImagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        public String[] imageUrls;

        public ImagePagerAdapter(FragmentManager fm, String[] imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null array gives zero pages instead of throwing.
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(imageUrls[position]);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // position is zero-based. With 5 images, position 2 shows "3/5" followed by the title.
            number_change.setText((position + 1) + "/" + urls.length + artica.getTitle());

        }
    }

    /**
     * Called by ShareDialog when it changes the follow state. It updates the button and isFollow,
     * so the next Follow tap flips the right way, but it leaves followCount and the count text
     * alone.
     */
    @Override
    public void onFollowChanged(int follow) {
        if (follow == 0) {
            attention_img.setVisibility(View.VISIBLE);
            attention_tv.setText("关注");
        } else {
            attention_tv.setText("已关注");
            attention_img.setVisibility(View.GONE);
        }
        isFollow = follow;
    }


    private class PictureLoadCallback<T> extends JsonCallback<T> {
        public PictureLoadCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response response) {
            // artica must be set before addGoodsPicture, which reads its image list and title.
            artica = (PictureBean) t;
            addGoodsPicture();
            isCollect = artica.getCollect_state();
            isFollow = artica.getFollow_state();
            mTextcount.setText(artica.getCount_follow() + "人关注");
            mTextname.setText(artica.getUsername());
            followCount = artica.getCount_follow();
            if (isCollect == 0) {
                detail_collection.setImageResource(R.drawable.date_collection2);
            } else {
                detail_collection.setImageResource(R.drawable.collection_icon2);
            }
            // The comment badge is hidden when the count is zero but still gets its text.
            if (artica.getCount_comment() > 0) {
                discuss_num.setVisibility(View.VISIBLE);
            } else {
                discuss_num.setVisibility(View.GONE);
            }
            discuss_num.setText(artica.getCount_comment()+"");

            //根据返回字段判断关注类型
            if (isFollow == 0) {
                attention_img.setVisibility(View.VISIBLE);
                attention_tv.setText("关注");
            } else {
                attention_tv.setText("已关注");
                attention_img.setVisibility(View.GONE);
            }


            // The follow button is hidden when the logged-in user's name equals the author's name.
            // Without a local user row for the stored phone it stays.
            if (AppPreferences.getInstance().isLogin()) {

                UserHelper userHelper = new UserHelper(PictureDetailActivity.this);
                User user = userHelper.searchUserData(AppPreferences.getInstance().getUserPhone());
                String name = user == null ? null : user.getUsername();
                if (name != null && name.equals(artica.getUsername())) {
                    btn_attention_detail.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Any failed load, whether from the network or from parsing, shows a message that the
         * author deleted the picture and closes the screen.
         */
        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable Response response, @android.support.annotation.Nullable Exception e) {
            super.onError(isFromCache, call, response, e);

            Toast.makeText(PictureDetailActivity.this, "该图片已被作者删除", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private class FollowCallback<T> extends JsonCallback<T> {
        public FollowCallback(Class<T> clazz) {
            super(clazz);
        }

        /**
         * The new state comes from flipping the local isFollow, not from the response body. For
         * example, with isFollow 0 and followCount 12, a response sets isFollow to 1 and shows
         * "13人关注".
         */
        @Override
        public void onResponse(boolean isFromCache, T s, Request request, @android.support.annotation.Nullable Response response) {
            //1关注，0未关注
            if (isFollow == 0) {

                Toast.makeText(AppContext.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
                isFollow = 1;
                followCount++;
                attention_tv.setText("已关注");
                attention_img.setVisibility(View.GONE);
            } else {
                Toast.makeText(AppContext.getInstance(), "取消关注", Toast.LENGTH_SHORT).show();
                isFollow = 0;
                followCount--;
                attention_img.setVisibility(View.VISIBLE);
                attention_tv.setText("关注");

            }
            mTextcount.setText(followCount + "人关注");

        }

        /**
         * A failed request only shows the error text; isFollow and the count stay as they were.
         */
        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable Response response, @android.support.annotation.Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class CollectCallback<T> extends ActivityJsonCallback<T> {
        public CollectCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }


        /**
         * Like FollowCallback, this flips isCollect from its local value and swaps the icon, so
         * the shown state depends on the last load being current.
         */
        @Override
        public void onResponse(final boolean isFromCache, T t, final Request request, @android.support.annotation.Nullable final Response response) {
            if (isCollect == 0) {
                detail_collection.setImageResource(R.drawable.collection_icon2);
                isCollect = 1;
                Toast.makeText(AppContext.getInstance(), "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                detail_collection.setImageResource(R.drawable.date_collection2);
                isCollect = 0;
                Toast.makeText(AppContext.getInstance(), "取消收藏", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * The branches test resultCode, not requestCode, and a null data intent skips everything,
     * including the share SDK callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (resultCode == DISCUSS_RET) {
                // Coming back from the comment list reloads the whole post so the comment count is
                // fresh.
                getData();
            } else if (resultCode == ISFOLLOW_RESULT) {
                // A missing "isFollow" or "follow_count" extra falls back to 0.
                isFollow = data.getIntExtra("isFollow", 0);
                followCount = data.getIntExtra("follow_count", 0);
                Log.d(TAG, "onActivityResult: " + isFollow + "-----" + followCount);
                if (isFollow == 0) {
                    attention_tv.setText("关注");
                    attention_img.setVisibility(View.VISIBLE);
                } else {
                    attention_img.setVisibility(View.GONE);
                    attention_tv.setText("已关注");
                }
                mTextcount.setText(followCount + "人关注");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}

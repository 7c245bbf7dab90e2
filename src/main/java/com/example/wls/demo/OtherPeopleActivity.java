/*
 * Shows another user's profile page: a header row with avatar, nickname, signature and follow and
 * fan counts, above a paged pull-to-refresh list of that user's posts. DownLoadData reads the
 * profile id from the launching intent and calls getOtherHome, whose HomeCallback fills the
 * header, the title bar and the shared list that backs the adapter. It relies on the views, list
 * and adapter that init builds. The page, isFollow and follow_count fields are shared by the
 * refresh handlers, both callbacks and the follow listeners. Each follow change writes isFollow
 * and follow_count into the result intent for the caller.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.DynamicListAdapter;
import app.util.ApiConstants;
import app.util.AppPreferences;

import base.BaseActivity;

import bean.OtherPersonBeen;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.UMShareAPI;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;

import imagelib.ImageLoader;

import share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OtherPeopleActivity extends BaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,
        ShareDialog.OnFollowChangedListener,PullToRefreshBase.OnRefreshListener,LogonDialog.LogonSuccessListener{
    private PullToRefreshListView mListView;
    private DynamicListAdapter adapter;
    private static final String TAG = "print";
    /**
     * Profile id taken from the launching intent; it is sent as the request id and as follow_id,
     * and passed to ShareDialog and AboutHeActivity.
     */
    private String id;
    /**
     * Id reported by the server in the home response; null until the first successful load, and
     * used only for the report screen.
     */
    private String userId;
    /**
     * 0 means not followed; any other value counts as followed in onFollowChanged. Starts from the
     * intent extra and is replaced by the server follow_state on each response.
     */
    private int isFollow;
    /**
     * 1-based page of posts to request. It is reset to 1 on pull-down or login, raised on pull-up,
     * and lowered again if that pull-up fails.
     */
    private int page=1;
    /**
     * Same list object the adapter was built with; page 1 responses clear it, and later pages
     * append to it.
     */
    private List<OtherPersonBeen.Object> list;
    private Button mButtonAt, mButtonRe;
    private TextView mTextViewAttention, mTextViewFans, nickName, signname;
    ImageView mImageHeade;
    private LinearLayout linAttention, linReport,linshow;
    private Drawable attentionDrawable, reportDrawable;
    private LinearLayout loading_layout;
    /**
     * Seeded from the fans count in each home response, then changed by one on each follow change.
     * It is returned to the caller as follow_count.
     */
    private int follow_count;
    private SpannableString mSpannableString;
    private View mPlaceHolderView;
    private View otherView;
    FrameLayout headLayout;
    private LinearLayout bgLinear;
    AccelerateDecelerateInterpolator mSmoothInterpolator;
    int mMinHeaderTranslation;
    private RelativeLayout actionLinear;
    private TextView actionText;
    private ImageView actionImg;
    private int mHeaderHeight;
    private int mActionBarHeight;
    private int mActionBarTitleColor;
    @Override
    protected int getViewResid() {
        return R.layout.activity_other_people_layout;
    }

    @Override
    protected void init() {
        // Translucent status and navigation bars let the layout draw behind the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        list = new ArrayList<>();
        mButtonAt = (Button) findViewById(R.id.btn_attention);
        mButtonRe = (Button) findViewById(R.id.btn_report);
        mListView= (PullToRefreshListView) findViewById(R.id.list_other);
        linshow= (LinearLayout) findViewById(R.id.line_show);
        linshow.setVisibility(View.GONE);
        linAttention = (LinearLayout) findViewById(R.id.line_attention);
        linReport = (LinearLayout) findViewById(R.id.line_report);
        adapter= new DynamicListAdapter(this,list);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        // BOTH enables pull from the start and pull from the end, which are the two modes
        // onRefresh handles.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        loading_layout= (LinearLayout) findViewById(R.id.loading_layout);
        // Inflated with a null parent, so it has no layout params until the ListView takes it as a
        // header row.
        otherView=getLayoutInflater().inflate(R.layout.home_layout, null);
        bgLinear= (LinearLayout) otherView.findViewById(R.id.other_bg);
        mTextViewAttention = (TextView) otherView.findViewById(R.id.attentionNum);
        mTextViewFans = (TextView) otherView.findViewById(R.id.fansNum);
        mImageHeade = (ImageView) otherView.findViewById(R.id.image_head);
        nickName = (TextView) otherView.findViewById(R.id.nickname);
        signname = (TextView) otherView.findViewById(R.id.signname);
        otherView.findViewById(R.id.lin_show).setVisibility(View.VISIBLE);
        ((ImageView)otherView.findViewById(R.id.bt_left_img)).setImageResource(R.drawable.back_icon);
        ((ImageView)otherView.findViewById(R.id.bt_right_img)).setImageResource(R.drawable.share);
        // Must run before any response arrives, because HomeCallback writes the name and avatar
        // into the views found here.
        setupActionBar();
        // The header is added before setAdapter, which is the order ListView requires for header
        // views on older platform versions.
        mListView.getRefreshableView().addHeaderView(otherView);
        mListView.setAdapter(adapter);
        // The listener is set on the inner ListView, so onScroll below receives every scroll of
        // the list.
        mListView.getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected void DownLoadData() {
        id=getIntent().getStringExtra("id");
        isFollow=getIntent().getIntExtra("isFollow",0);
        getOtherHome();
        // Shows a local avatar right away. HomeCallback later replaces it with the remote avatar,
        // using a different placeholder.
        mImageHeade.setImageResource(R.drawable.head_icon);
    }

    private void getOtherHome() {
        HttpParams params = new HttpParams();
        params.put("id", id);
        // Sent as a string; page 1 makes HomeCallback replace the list, and higher pages append to
        // it.
        params.put("page", String.valueOf(page));
       new ApiRequest(ApiConstants.Endpoints.userHomeUrl).get(params,new HomeCallback<>(OtherPersonBeen.class),false);
    }

    public void btnClick(View view) {
        // Both back ids close the screen, and both share ids open the same dialog; one of each
        // pair sits in the header row and the other in the title bar.
        switch (view.getId()) {
            case R.id.bt_left_back:
                this.finish();

                break;
            case R.id.others_left_back:
                finish();
                break;
            case R.id.bt_right_to:
                // otherPersonBeen is only assigned in HomeCallback.onResponse, so there is nothing
                // to share until the home data has loaded.
                if (otherPersonBeen != null) {
                    // Passes the current isFollow and registers this activity, so a follow change
                    // made in the dialog comes back through onFollowChanged.
                    new ShareDialog(this,R.style.no_frame_dialog,otherPersonBeen.getSharePerInfo(),"《"+otherPersonBeen.getUsername()+"》的主页",otherPersonBeen.getAvatar_url(),isFollow,id,"",3).setListener(this);
                }
                break;
            case R.id.others_right_back:
                if (otherPersonBeen != null) {
                    new ShareDialog(this,R.style.no_frame_dialog,otherPersonBeen.getSharePerInfo(),"《"+otherPersonBeen.getUsername()+"》的主页",otherPersonBeen.getAvatar_url(),isFollow,id,"",3).setListener(this);
                }
                break;
            case R.id.btn_attention:
                // A guest gets the login dialog instead; a successful login comes back through
                // onSuccess, which reloads the page.
                if (AppPreferences.getInstance().isLogin()) {
                    Follow();
                } else {
                    new LogonDialog(this,R.style.Dialog_Fullscreen).setSuccessListener(this);
                }

                break;
            case R.id.btn_report:
                if (AppPreferences.getInstance().isLogin()) {
                    // Swaps the styling so the report button looks active and the follow button
                    // inactive before ReportActivity opens. The styling is not reset afterwards.
                    attentionDrawable = getResources().getDrawable(R.drawable.blue_add_attention);
                    attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
                    reportDrawable = getResources().getDrawable(R.drawable.report_after);
                    reportDrawable.setBounds(0, 0, reportDrawable.getMinimumWidth(), reportDrawable.getMinimumHeight());
                    mButtonAt.setCompoundDrawables(attentionDrawable, null, null, null);
                    mButtonAt.setTextColor(Color.parseColor("#43CCD2"));
                    mButtonRe.setTextColor(Color.parseColor("#ffffff"));
                    mButtonRe.setCompoundDrawables(reportDrawable, null, null, null);
                    linAttention.setBackgroundColor(Color.parseColor("#ffffff"));
                    linReport.setBackgroundColor(Color.parseColor("#43CCD2"));
                    // Uses the server id userId rather than the intent id, so before the first
                    // load succeeds the extra is null.
                    startActivity(new Intent(this,ReportActivity.class).putExtra("userId",userId).putExtra("goal_type",3));
                } else {
                    new LogonDialog(this,R.style.Dialog_Fullscreen).setSuccessListener(this);
                }
                break;
            case R.id.text_attention:
                // The current extra selects the tab in AboutHeActivity: 0 for this user's follows
                // and 1 for their fans.
                startActivity(new Intent(this, AboutHeActivity.class).putExtra("current",0).putExtra("id",id));
                break;
            case R.id.text_fans:
                startActivity(new Intent(this, AboutHeActivity.class).putExtra("current",1).putExtra("id",id));

                break;
        }
    }


    @Override
    public void onSuccess() {
        // After login the whole profile is fetched again from page 1, so the header, list and
        // follow state match the logged-in account.
        page=1;
        getOtherHome();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The pull direction decides the paging. Pulling down reloads page 1, and pulling up asks
        // for page + 1. A failed pull-up is rolled back in HomeCallback.onError.
        if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
            page=1;
            getOtherHome();
        }else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
            page++;
            getOtherHome();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // show the title bar once the profile header has mostly scrolled away
        otherView.measure(0,0);
        if(Math.abs(otherView.getTop())+140>=otherView.getMeasuredHeight()-80){
            actionLinear.setVisibility(View.VISIBLE);
        }else {
            actionLinear.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFollowChanged(int isFollow) {
        // Keeps the same rule as the response handler: follow state 0 shows linshow. Example: with
        // 10 fans, unfollowing shows linshow and returns a follow_count of 9.
        if(isFollow==0) {
            linshow.setVisibility(View.VISIBLE);
            follow_count--;
        }else {
            linshow.setVisibility(View.GONE);
            follow_count++;
        }
        this.isFollow=isFollow;
        Intent intent = new Intent();
        intent.putExtra("isFollow", this.isFollow);
        intent.putExtra("follow_count", follow_count);
        // Using the same result code and extras as FollowCallback lets the caller update its
        // follow state however the change was made.
        setResult(ArticalDetailActivity.ISFOLLOW_RESULT, intent);
    }

    /**
     * Generic only so it can pass the class to JsonCallback. onResponse casts data to
     * OtherPersonBeen, so it is used only with that class.
     */
    private class HomeCallback<T> extends JsonCallback<T> {
        public HomeCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);

            // Hides the loading view and ends the pull on failure, and a failed pull-up gives its
            // page back. The list keeps whatever it already showed.
            loading_layout.setVisibility(View.GONE);
            mListView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
            loading_layout.setVisibility(View.GONE);
            // Page 1 means a fresh load, so old rows are dropped; later pages keep them and append
            // below.
            if(page==1){
                list.clear();
            }
            // Stored for btnClick, which opens the share dialog only once this is set.
            otherPersonBeen= (OtherPersonBeen) data;
            userId=otherPersonBeen.getId();
            List<OtherPersonBeen.Object> objects=otherPersonBeen.getObject();
            isFollow=otherPersonBeen.getFollow_state();
            // The fan count seeds follow_count, which later follow changes raise or lower by one.
            follow_count=otherPersonBeen.getFans_count();
            mTextViewAttention.setText("关注 "+otherPersonBeen.getFollow_count());
            mTextViewFans.setText("粉丝 "+otherPersonBeen.getFans_count());
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(),otherPersonBeen.getAvatar_url(), mImageHeade, R.drawable.bendi_icon);
            nickName.setText(otherPersonBeen.getUsername());
            signname.setText(otherPersonBeen.getDescribe());
            actionText.setText(otherPersonBeen.getUsername());

            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(),otherPersonBeen.getAvatar_url(), actionImg, R.drawable.bendi_icon);
            if(otherPersonBeen.getFollow_state()==0) {
                linshow.setVisibility(View.VISIBLE);
            }else {
                linshow.setVisibility(View.GONE);
            }
            // The new page is appended to the shared list before the adapter is refreshed and the
            // pull indicator is closed.
            list.addAll(objects);
            adapter.setItems(list);
            mListView.onRefreshComplete();
        }
    }
    /**
     * Latest profile response. It stays null until HomeCallback first succeeds, and each later
     * response replaces it.
     */
    private OtherPersonBeen otherPersonBeen;

    /**
     * Handles the reply to Follow(). Because it extends ActivityJsonCallback with the activity, it
     * is tied to this screen.
     */
    private class FollowCallback<T> extends ActivityJsonCallback<T> {
        public FollowCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // getErrorMessage comes from the parent callback, so the toast shows whatever message
            // that class put together for the failure.
            Toast.makeText(AppContext.getInstance(),getErrorMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(),getString(R.string.attention_s),Toast.LENGTH_SHORT).show();
            linshow.setVisibility(View.GONE);
            Intent intent = new Intent();
            // A successful request always sets the state to followed and adds one to the count.
            // The body of the reply is not read.
            isFollow=1;
            follow_count++;
            // Only the last setResult call sets the result code, so the caller receives
            // ISFOLLOW_RESULT. The extras added to this same intent afterwards still reach the
            // caller.
            setResult(103, intent);
            Log.d(TAG, "onResponse: "+isFollow+"---"+follow_count);
            intent.putExtra("isFollow", isFollow);
            intent.putExtra("follow_count", follow_count);
            setResult(ArticalDetailActivity.ISFOLLOW_RESULT, intent);
        }
    }

    /**
     * Sends a follow request only; nothing in this method unfollows. The id from the intent is
     * posted as follow_id.
     */
    private void Follow(){
        HttpParams params=new HttpParams();
        params.put("follow_id", id);

        new ApiRequest(ApiConstants.Endpoints.followUrl).post(params,new FollowCallback<>(this,String.class),false);
    }

    /**
     * Positions 0 and 1 are header rows, with position 1 being the profile header added in init,
     * so the row at a given position maps to list.get(position - 2). Items whose type is neither 0 nor 1
     * open nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        if (position!=1) {
            if (list.get(position - 2).getType() == 0) {
                // The type, avatar, username and comment count go along with the id, so the detail
                // screen has them before it loads its own data.
                startActivity(new Intent(this, ArticalDetailActivity.class).putExtra("id",list.get(position-2).getId())
                        .putExtra("type",list.get(position-2).getType())
                        .putExtra("avatal_url",list.get(position-2).getAvatar_url())
                        .putExtra("username",list.get(position-2).getUsername())
                        .putExtra("count_comment",list.get(position-2).getCount_comment()));
            }else if (list.get(position-2).getType()==1){
                startActivity(new Intent(this,PictureDetailActivity.class).putExtra("id",list.get(position-2).getId())
                        .putExtra("type",list.get(position-2).getType())
                        .putExtra("avatal_url",list.get(position-2).getAvatar_url())
                        .putExtra("username",list.get(position-2).getUsername())
                        .putExtra("count_comment",list.get(position-2).getCount_comment()));
            }
        }
    }



    /**
     * Adds mPlaceHolderView as a header and sets the adapter and an OtherPeopleScrollListener.
     * Calling it after init would add a second header and replace the scroll listener.
     */
    private void setupListView() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        mListView.getRefreshableView().addHeaderView(mPlaceHolderView);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new OtherPeopleScrollListener(this));
    }

    final ImageView getActionBarIconView() {
        return (ImageView) findViewById(R.id.others_img);
    }
    /**
     * Estimates the list's total scroll offset from the first visible row, assuming every row has
     * that row's height. Example: first visible position 2, row height 100, top -30 and
     * placeholder height 300 give 30 + 200 + 300 = 530.
     */
    public int getScrollY() {
        View firstChild = mListView.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getRefreshableView().getFirstVisiblePosition();
        int top = firstChild.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mPlaceHolderView.getHeight();
        }

        return -top + firstVisiblePosition * firstChild.getHeight() + headerHeight;
    }


    /**
     * Moves and scales view1 toward view2 by the fraction given in interpolation: 0 leaves it
     * unchanged, and 1 matches view2's size and centre. Example: widths 100 and 50 at 0.5 give
     * scaleX 1 + 0.5 × (0.5 - 1) = 0.75.
     */
    final void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);

        float scaleX = 1.0F + interpolation * (mRect2.width() / mRect1.width() - 1.0F);
        float scaleY = 1.0F + interpolation * (mRect2.height() / mRect1.height() - 1.0F);
        // Half the difference of the summed edges is the shift between the centres. Example: view1
        // spanning 0 to 100 and view2 spanning 200 to 250, at 0.5, move 0.5 × 0.5 × 350 = 87.5.
        float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));

        view1.setTranslationX(translationX);
        // Subtracts the header's own translation, so view1 is not shifted twice when its parent
        // header is also moved.
        view1.setTranslationY(translationY - headLayout.getTranslationY());
        view1.setScaleX(scaleX);
        view1.setScaleY(scaleY);

    }
    /**
     * Example: clamp(1.4, 0, 1) returns 1, and clamp(-2, 0, 1) returns 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
    /**
     * Reused for each interpolate call instead of creating new rects every time.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private TypedValue mTypedValue = new TypedValue();
    private RectF getOnScreenRect(RectF rect, View view) {
        // Fills the given rect with the view's bounds relative to its parent, not its screen
        // position, and returns the same rect.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    private void setupActionBar() {
        // These views belong to the activity layout, not the header row, so they stay on screen
        // while the list scrolls. onScroll only toggles their visibility.
        actionLinear= (RelativeLayout) findViewById(R.id.others_linear);
        actionText= (TextView) findViewById(R.id.others_name);
        actionImg= (ImageView) findViewById(R.id.others_img);
        actionLinear.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance(),R.color.title_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the UMeng share API, so a share flow started from
        // ShareDialog can receive its result.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}

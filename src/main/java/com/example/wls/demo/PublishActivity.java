/*
 * Lists the user's own posts page by page in a pull-to-refresh list and opens the detail screen
 * for a tapped post. DownLoadData loads page 1, where a pull from the top reloads page 1 and a
 * pull from the bottom loads the next page. DynamicListCallback clears the list on page 1 or
 * appends to it otherwise, and it toggles the empty view. Touching the floating push button opens
 * a type dialog that starts a publish screen, and a 103 result from that screen reloads from page
 * 1.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.DynamicBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import app.adapter.DynamicAdapter;
import app.util.ApiConstants;
import httputils.request.ApiRequest;
import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import share.PushTypeDialog;

public class PublishActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PushTypeDialog.OnTypeSelectedListener, PullToRefreshBase.OnRefreshListener {
    private static final String TAG = "print";

    private int screenWidth;
    private int screenHeight;
    private int reservedM;
    private int reservedN;
    private ImageView pushButton;
    private PullToRefreshListView listView;
    private ImageView pushButtonTarget;
    private DynamicAdapter adapter;
    private List<DynamicBean> dynamics;
    private LinearLayout loadingLayout;//加载等待loading
    private LinearLayout emptyLayout;
    private LinearLayout headLayout;
    /**
     * The page number that loadPage sends. onRefresh sets it before each request, and a failed
     * request for a later page steps it back.
     */
    private int page = 1;
    private boolean isLoading = false;
    private TextView titleView;

    @Override
    protected int getViewResid() {
        return R.layout.activity_dynamic_layout;
    }

    @Override
    protected void init() {
        dynamics = new ArrayList<>();
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        emptyLayout =  (LinearLayout) findViewById(R.id.content_null);
        listView = (PullToRefreshListView) findViewById(R.id.list_mypublish);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.dynamic);
        pushButton = (ImageView) findViewById(R.id.push_img_btn);
        pushButton.bringToFront();
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);

        adapter = new DynamicAdapter(this , dynamics);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // BOTH lets the list be pulled from the top to refresh and from the bottom to load more,
        // and onRefresh tells the two apart by the current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // This looks up the same view as pushButton, so the touch listener and the location lookup
        // act on one button.
        pushButtonTarget = (ImageView) findViewById(R.id.push_img_btn);

        pushButtonTarget.setOnTouchListener(this);
        screenWidth = AppContext.screenWidth;
        screenHeight = AppContext.screenHeight;
        headLayout = (LinearLayout)findViewById(R.id.head_layout);


    }

    @Override
    protected void DownLoadData() {
        loadPage(page);
    }

    /**
     * The request always sends the page field, so callers update page before calling.
     */
    private void loadPage(int page) {
        HttpParams params = new HttpParams();
        params.put("page",String.valueOf(this.page));
        Log.e("page", "" + params.toString());
        new ApiRequest(ApiConstants.Endpoints.myTrendsUrl).get(params, new DynamicListCallback<>(new DynamicListTypeToken(PublishActivity.this).getType()), false);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Type 1 opens the article publisher and any other type opens the picture publisher. Both use
     * request code 103, which onActivityResult checks for as a result code.
     */
    @Override
    public void onTypeSelected(int type) {
        if (type == 1)
            startActivityForResult(new Intent(this , PushArticleActivity.class) , 103);
        else
            startActivityForResult(new Intent(this , PushPicturesActivity.class) , 103);
    }

    /**
     * position counts the pull-to-refresh header row, so position - 1 indexes dynamics. Type 0
     * opens the article detail and type 1 the picture detail, while any other type does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dynamics.get(position - 1).getType() == 0) {
            Log.d(TAG, "onItemClick: " + dynamics.toString());
            startActivity(new Intent(this, ArticalDetailActivity.class).putExtra("id", dynamics.get(position - 1).getId() + "").
                    putExtra("avatal_url", dynamics.get(position -1 ).getAvatar_url()).
                    putExtra("type", dynamics.get(position -1).getType()).
                    putExtra("username", dynamics.get(position -1).getUsername()).
                    putExtra("count_comment", dynamics.get(position - 1).getCount_comment()));
        } else if(dynamics.get(position-1 ).getType() == 1) {
            startActivity(new Intent(this , PictureDetailActivity.class).putExtra("id" , dynamics.get(position-1 ).getId() + "").
                    putExtra("avatal_url", dynamics.get(position -1 ).getAvatar_url()).
                    putExtra("type", dynamics.get(position -1).getType()).
                    putExtra("username", dynamics.get(position -1).getUsername()).
                    putExtra("count_comment", dynamics.get(position - 1).getCount_comment()));
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshBase) {
        // A pull from the top resets to page 1 and a pull from the bottom moves to the next page;
        // for example, after pages 1 and 2 have loaded, the next bottom pull asks for page 3.
        if (refreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
            loadPage(page);
        } else {
            page ++;
            loadPage(page);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A publish screen returning 103 passes 103 on to this activity's caller and reloads from
        // page 1.
        if (resultCode == 103) {
            setResult(103, getIntent());
            page = 1;
            loadPage(page);
        }
    }

    /**
     * Opens the publish type dialog on ACTION_DOWN. Returning false leaves the touch unconsumed,
     * so the view's own handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int[] location = new int[2];
        pushButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                new PushTypeDialog(this, R.style.no_frame_dialog).setListener(this);
                break;

            default:
                break;
        }
        return false;
    }

    private class DynamicListCallback<T> extends JsonCallback<T> {
        public DynamicListCallback(Type type) {
            super(type);
        }

        /**
         * Page 1 replaces the list while later pages append to it. Every successful load also sets
         * result 103 for the caller.
         */
        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @android.support.annotation.Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            if (page == 1) {
                dynamics.clear();
            }
            List<DynamicBean> newDynamics =(List<DynamicBean>)t;
            dynamics.addAll(newDynamics);
            adapter.setDynamics(dynamics);
            Intent intent = getIntent();
            setResult(103, intent);
            // Ends the refresh indicator before the empty view and the list swap visibility.
            listView.onRefreshComplete();
            if (dynamics.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable Response response, @android.support.annotation.Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // Ends the pull-to-refresh indicator, and a failed footer pull gives its page back.
            listView.onRefreshComplete();
            if (page > 1)
                page--;
            // Only an error code of 400 shows the message and the empty view; other failures leave
            // the current list on screen.
            if (getErrorCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }
}

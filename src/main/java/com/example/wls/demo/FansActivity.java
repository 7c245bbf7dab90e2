package com.example.wls.demo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.FansListAdapter;
import app.util.ApiConstants;
import base.BaseActivity;

import bean.FansBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FansActivity extends BaseActivity implements FansListAdapter.OnFansActionListener, PullToRefreshBase.OnRefreshListener {
    private PullToRefreshListView listView;
    private FansListAdapter adapter;
    private TextView titleView;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private List<FansBean> fansList;
    private TextView stateButton;
    private int position;

    @Override
    protected int getViewResid() {
        return R.layout.activity_fans_layout;
    }

    @Override
    protected void init() {
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        listView = (PullToRefreshListView) findViewById(R.id.fans_list);
        adapter = new FansListAdapter(fansList);
        listView.setAdapter(adapter);
        titleView = (TextView) findViewById(R.id.title_view);
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        listView.setOnRefreshListener(this);
    }

    @Override
    protected void DownLoadData() {
        titleView.setText("我的粉丝");
        loadFans();
        adapter.setListener(this);
    }

    public void btnClick(View view) {
        finish();
    }

    public void loadFans() {
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.myFansUrl);
        Type type = new FansTypeToken(this).getType();
        HttpParams params = new HttpParams();
        request.get(params, new FansListCallback<List<FansBean>>(type), false);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAttentionClick(int position, TextView textView) {
        this.position = position;
        stateButton = textView;
        followUser(fansList.get(position).getUser_id());
    }

    @Override
    public void onFansClick(int position) {
        startActivityForResult((new Intent(this, OtherPeopleActivity.class)).putExtra("id", fansList.get(position).getUser_id()), 103);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            DownLoadData();
        }
    }

    private class FansListCallback<T> extends JsonCallback<T> {
        public FansListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            listView.onRefreshComplete();
            if(getErrorCode() == 400){
                Toast.makeText(AppContext.getInstance(),getErrorMessage(),Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            fansList = (List<FansBean>) data;
            adapter.setFans(fansList);
            listView.onRefreshComplete();
            if (fansList.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    private class FollowStateCallback<T> extends ActivityJsonCallback<T> {

        public FollowStateCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            if (fansList.get(position).getState() == 0) {
                stateButton.setBackgroundResource(R.drawable.button_indicator);
                stateButton.setText(R.string.no_attention);
                stateButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.text_gray_color));
                fansList.get(position).setState(1);
            } else {
                stateButton.setBackgroundResource(R.drawable.button_style);
                stateButton.setText(R.string.attention);
                stateButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
                fansList.get(position).setState(0);
            }
            setResult(103, new Intent());
        }
    }

    private void followUser(String userId) {
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.followUrl);
        HttpParams params = new HttpParams();
        params.put("follow_id", userId);
        request.post(params, new FollowStateCallback<>(this, String.class), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103) {
            loadFans();
        }
    }
}

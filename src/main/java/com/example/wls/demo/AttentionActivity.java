/*
 * Loads a list of AttentionBean entries from one endpoint into a pull-to-refresh list, and lets
 * each entry be opened or unfollowed after a confirmation dialog. init binds the views and the
 * FansAdapter, and DownLoadData then sets the title, starts the request and registers this
 * activity as the adapter's action listener, so it needs init to have run first.
 * FollowListCallback replaces the shared attentions list and switches between the list and the
 * empty view. onAttentionClick stores selectedPosition, and DeleteFollowCallback later removes
 * that index from attentions and sets result code 103.
 */
package com.example.wls.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.FansAdapter;

import app.util.ApiConstants;

import base.BaseActivity;

import bean.AttentionBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import httputils.request.ApiRequest;

import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AttentionActivity extends BaseActivity implements FansAdapter.FansActionListener, PullToRefreshBase.OnRefreshListener {
    private PullToRefreshListView listView;
    private FansAdapter adapter;
    public TextView titleView;
    private LinearLayout contentNull, loadingLayout;

    List<AttentionBean> attentions;
    /**
     * -1 means no row has been chosen yet; onAttentionClick sets it, and
     * DeleteFollowCallback.onResponse removes that index, so it must still name the dialog's row
     * when the reply arrives.
     */
    private int selectedPosition = -1;

    private static final String LOG_TAG = "print";


    @Override
    protected int getViewResid() {
        return R.layout.activity_attention_layout;
    }

    @Override
    protected void init() {
        contentNull = (LinearLayout) findViewById(R.id.content_null);
        // The empty view stays hidden until a response has zero entries or the request fails with
        // error code 400.
        contentNull.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        listView = (PullToRefreshListView) findViewById(R.id.attention_list);
        listView.setOnRefreshListener(this);
        adapter = new FansAdapter(this);
        listView.setAdapter(adapter);
        titleView = (TextView) findViewById(R.id.title_view);
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
    }

    @Override
    protected void DownLoadData() {
        titleView.setText("我的关注");
        loadAttentions();
        // onRefresh calls DownLoadData, so each top pull also resets the title and sets the same
        // listener again.
        adapter.setActionListener(this);
    }


    public void btnClick(View view) {
        finish();
    }


    public void loadAttentions() {

        ApiRequest apiRequest = new ApiRequest(ApiConstants.Endpoints.myFollowUrl);

        HttpParams httpParams = new HttpParams();

        // The type token passes the full generic list type, so the callback can parse the body as
        // a List of AttentionBean.
        apiRequest.get(httpParams, new FollowListCallback<List<AttentionBean>>(new AttentionListTypeToken(this).getType()), false);
    }

    @Override
    public void onAttentionClick(int position, TextView button) {
        // The row is saved before the dialog opens because the delete reply arrives later with no
        // position of its own.
        selectedPosition = position;
        new AlertDialog.Builder(this).setTitle("确定取消关注?")
                .setPositiveButton("是", new AttentionDeleteListener(this,position))
                .setNegativeButton("否", new AttentionDismissListener(this))
                .show();
    }

    @Override
    public void onFansClick(int position) {
        // attentions is only assigned by a successful list response, so a row tap relies on that
        // response having arrived; the entry's user id goes out as the "id" extra.
        startActivityForResult(new Intent(this, OtherPeopleActivity.class).putExtra("id", attentions.get(position).getUser_id()),103);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        // Only a pull from the top reloads, and it refetches the whole list with no page
        // parameter.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
            DownLoadData();
        }
    }

    void sendUnfollow(String follow_id) {
        ApiRequest apiRequest = new ApiRequest(ApiConstants.Endpoints.followUrl);
        HttpParams httpParams = new HttpParams();
        httpParams.put("follow_id", follow_id);
        // The reply is parsed as a plain String; onResponse ignores its content and only uses the
        // fact that the call succeeded.
        apiRequest.post(httpParams, new DeleteFollowCallback<String>(String.class), false);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // The switch tests resultCode, so any screen that returns result 103 (the code this
        // activity also sets after an unfollow) triggers a full reload.
        switch (resultCode){
            case 103:
                loadAttentions();
        }

    }


    private class FollowListCallback<T> extends JsonCallback<T> {
        public FollowListCallback(Type type) {
            super(type);

        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            listView.onRefreshComplete();
            // Only error code 400 shows the server message and the empty view; other errors just
            // stop the spinner and the pull and leave the list as it was.
            if (getErrorCode() == 400){
                Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
                contentNull.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onResponse(boolean isFromCache, T resultBean, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // The parsed list replaces the attentions reference, and setData hands that same
            // object to the adapter.
            attentions = (List<AttentionBean>) resultBean;
            adapter.setData(attentions);
            listView.onRefreshComplete();

            if (attentions.size() == 0){
                contentNull.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else {
                contentNull.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

        }
    }

    private class DeleteFollowCallback<T> extends JsonCallback<T> {

        public DeleteFollowCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Removing selectedPosition and notifying the adapter updates the row without
            // refetching; result 103 lets the calling screen know an unfollow happened.
            attentions.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            setResult(103, new Intent());

        }
    }
}

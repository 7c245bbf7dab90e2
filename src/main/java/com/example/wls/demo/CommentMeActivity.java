package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.DiscussListAdapter;
import app.util.ApiConstants;
import base.BaseActivity;

import bean.MyDiscussBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CommentMeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
    private TextView titleView, rightTextView;
    private PullToRefreshListView listView;
    private List<MyDiscussBean> commentList;
    private DiscussListAdapter adapter;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private int page = 1;
    private int unreadComment = 0;
    private String countFollow, userName, logoUrl;
    private boolean cleared = false;
    private boolean hasChanged = false;
    List<Integer> selectedIds;

    @Override
    protected int getViewResid() {
        return R.layout.activity_list_my;
    }

    @Override
    protected void init() {
        commentList = new ArrayList<>();
        selectedIds = new ArrayList<>();
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.discuss_me));
        rightTextView = (TextView) findViewById(R.id.bt_right_tv);
        rightTextView.setText(getString(R.string.clear));
        rightTextView.setTextColor(ContextCompat.getColor(AppContext.getInstance(),R.color.title_color));
        unreadComment = getIntent().getIntExtra("unread_comment", 0);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        adapter = new DiscussListAdapter(commentList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadPage(page);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                if(hasChanged || cleared){
                    Intent intentBack = new Intent();
                    intentBack.putExtra("type", 1);
                    intentBack.putExtra("unread_comment", unreadComment);
                    setResult(InformationActivity.REQUEST_CODE, intentBack);
                }
                finish();
                break;
            case R.id.bt_right_to:
                selectedIds.clear();
                for(int i=0;i<commentList.size();i++){
                    selectedIds.add(commentList.get(i).getId());
                }
                if(selectedIds.size()>0){
                    new AlertDialog.Builder(this).setTitle("确定清空数据?")
                            .setPositiveButton("是",new CommentMeDeleteListener(this) )
                            .setNegativeButton("否",new CommentMeDismissListener(this))
                            .show();
                }
                break;
        }
    }

    private void loadPage(int page) {
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.myNoticeUrl);
        Type type = new CommentMeTypeToken(this).getType();
        HttpParams params = new HttpParams();
        params.put("new_type", "1");
        params.put("page", String.valueOf(page));
        request.get(params, new CommentListCallback<List<MyDiscussBean>>(type), false);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
            loadPage(page);
        } else {
            page += 1;
            loadPage(page);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hasChanged = true;
        int num = unreadComment;
        if (commentList.get(position - 1).getReply().getIs_read().equals("0")) {
            if (num > 0) {
                for (int i = 0; i < Math.min(num, commentList.size()); i++) {
                    if (commentList.get(i).getObject_id().equals(commentList.get(position - 1).getObject_id())
                            && commentList.get(i).getReply().getIs_read().equals("0")) {
                        unreadComment--;
                        commentList.get(i).getReply().setIs_read("1");
                    }
                }
            } else {
                unreadComment = 0;
            }

        }
        adapter.notifyDataSetChanged();
        if (commentList.get(position - 1).getObject_type() == 0) {
            startActivity((new Intent(this, ArticalDetailActivity.class)).putExtra("id", commentList.get(position - 1).getObject_id())
                    .putExtra("avatal_url", logoUrl).putExtra("user_id", commentList.get(position - 1).getReply().getUser_id())
                    .putExtra("username", userName).putExtra("count_comment", countFollow));
        } else if (commentList.get(position - 1).getObject_type() == 1) {
            startActivity((new Intent(this, PictureDetailActivity.class)).putExtra("id", commentList.get(position - 1).getObject_id())
                    .putExtra("avatal_url", logoUrl).putExtra("user_id", commentList.get(position - 1).getReply().getUser_id())
                    .putExtra("username", userName).putExtra("count_comment", countFollow));
        }
    }

    /**
     * 清空我的评论
     */
    void deleteComments(List<Integer> ids){
        HttpParams params = new HttpParams();
        params.put("ids",String.valueOf(ids).replace("[","").replace("]",""));
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.delNoticeUrl);
        request.get(params,new ClearCommentCallback<>(this, String.class),false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (cleared || hasChanged)) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("unread_comment", unreadComment);
            setResult(InformationActivity.REQUEST_CODE, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class CommentListCallback<T> extends JsonCallback<T> {

        public CommentListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            listView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
            if(getErrorCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            if (page == 1) commentList.clear();
            List<MyDiscussBean> list = (List<MyDiscussBean>) data;
            if (list.size() > 0) {
                userName = list.get(0).getUser_name();
                logoUrl = list.get(0).getLogo_url();
                countFollow = list.get(0).getCount_follow();
            }
            commentList.addAll(list);
            adapter.setComments(commentList);
            listView.onRefreshComplete();
            if(commentList.size() == 0){
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ClearCommentCallback<T> extends ActivityJsonCallback<T>{

        public ClearCommentCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(),"清除失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            cleared = true;
            unreadComment = 0;
            Toast.makeText(AppContext.getInstance(),"清除成功",Toast.LENGTH_SHORT).show();
            commentList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}

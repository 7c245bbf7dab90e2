/*
 * Shows the user's system notices in a pull-to-refresh list, one page per request. loadPage
 * fetches a page, and NoticeListCallback replaces the list for page 1 or appends to it, switching
 * between the list and the empty placeholder. Pulling down resets page to 1, pulling up increments
 * it, and a failed load steps it back. The clear button collects every loaded id and asks for
 * confirmation. ClearCallback empties the list on success and sets cleared, which makes the back
 * key return a type 4 result.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.SystemMessageAdapter;
import app.util.ApiConstants;

import base.BaseActivity;

import bean.SystemMeBean;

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

public class SystemMeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    private TextView titleView;
    private LinearLayout loadingLayout, contentNullLayout;
    private PullToRefreshListView listView;
    private List<SystemMeBean> notices;
    private TextView rightButton;
    /**
     * Page last requested; onRefresh moves it, the list callback reads it and undoes a failed
     * increment.
     */
    private int page = 1;
    private SystemMessageAdapter noticeAdapter;
    /**
     * Ids of all loaded notices, rebuilt each time the clear button is pressed.
     */
    List<Integer> selectedIds;
    /**
     * Set only by a successful clear; onKeyDown checks it to report the change to the caller.
     */
    private boolean cleared = false;
    private boolean unusedFlag = false;

    @Override
    protected int getViewResid() {
        return R.layout.activity_list_my;
    }

    @Override
    public void init() {
        notices = new ArrayList<>();
        selectedIds = new ArrayList<>();
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.notice_me));
        rightButton = (TextView) findViewById(R.id.bt_right_tv);
        rightButton.setText(getString(R.string.clear));
        rightButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        contentNullLayout = (LinearLayout) findViewById(R.id.content_null);
        contentNullLayout.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noticeAdapter = new SystemMessageAdapter(notices);
        listView.setAdapter(noticeAdapter);
        // Page 1 is requested before the refresh listener is attached.
        loadPage(1);
        listView.setOnRefreshListener(this);
        // Enables both pull-down refresh and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }


    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                Intent intent = new Intent();
                intent.putExtra("type", 4);
                // The back button always returns result code InformationActivity.REQUEST_CODE with
                // type 4, whether or not anything was cleared.
                SystemMeActivity.this.setResult(InformationActivity.REQUEST_CODE, intent);
                finish();
                break;
            case R.id.bt_right_to:
                //收集全部通知id，确认后清空
                selectedIds.clear();
                for (int i = 0; i < notices.size(); i++) {
                    selectedIds.add(notices.get(i).getId());
                }
                // With no notices loaded, no dialog is shown.
                if (selectedIds.size() > 0) {
                    new AlertDialog.Builder(this).setTitle("确定清空数据?").setPositiveButton("是", new SystemMeConfirmListener(this))
                            .setNegativeButton("否", new SystemMeDismissListener(this)).show();
                }
                break;

            default:
                break;

        }
    }

    //查看我的系统通知
    private void loadPage(int page) {
        HttpParams params = new HttpParams();
        params.put("new_type", "4");
        params.put("page", String.valueOf(page));
        new ApiRequest(ApiConstants.Endpoints.myNoticeUrl).get(params, new NoticeListCallback<List<SystemMeBean>>(new SystemMeListTypeToken(this).getType()), false);
    }

    private class NoticeListCallback<T> extends JsonCallback<T> {

        public NoticeListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // A failed pull ends too, and a failed pull-up gives its page back.
            listView.onRefreshComplete();
            // Undoes the increment from a pull-up, so page never drops below 1.
            if (page > 1) {
                page--;
            }
            // Only a 400 error shows the server message and the empty placeholder; other errors
            // just end the refresh.
            if (getErrorCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
                contentNullLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // Checks the field page, not the page sent, so a page 1 reply replaces the list and
            // later pages append.
            if (SystemMeActivity.this.page == 1) {
                notices.clear();
            }
            // The reply is parsed with the type from SystemMeListTypeToken, so t holds a list of
            // notices.
            notices.addAll((List<SystemMeBean>) t);
            noticeAdapter.setMessages(notices);
            listView.onRefreshComplete();
            // The list shows only when notices remain after the merge; otherwise the placeholder
            // shows.
            if (notices.size() == 0) {
                listView.setVisibility(View.GONE);
                contentNullLayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                contentNullLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull from the top reloads page 1; a pull from the bottom asks for the next page.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {//下拉刷新
            page = 1;
            loadPage(1);
        } else {//上拉加载更多
            page++;
            loadPage(page);
        }
    }

    private class ClearCallback<T> extends ActivityJsonCallback<T> {

        public ClearCallback(Activity context, Class<T> clazz) {
            super(context, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), "清除失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            cleared = true;
            Toast.makeText(AppContext.getInstance(), "清除成功", Toast.LENGTH_SHORT).show();
            // The local list is emptied without reloading from the server.
            notices.clear();
            noticeAdapter.notifyDataSetChanged();
        }
    }

    //删除我的通知
    void deleteNotices(List<Integer> ids) {
        HttpParams params = new HttpParams();
        // The list's text form has its brackets removed, so ids [3, 8, 12] are sent as "3, 8, 12".
        params.put("ids", String.valueOf(ids).replace("[", "").replace("]", ""));
        new ApiRequest(ApiConstants.Endpoints.delNoticeUrl).get(params, new ClearCallback<String>(this, String.class), false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only after a successful clear does back return the type 4 result; otherwise it acts as
        // the default back.
        if (keyCode == KeyEvent.KEYCODE_BACK && cleared) {
            Intent intent = new Intent();
            intent.putExtra("type", 4);
            SystemMeActivity.this.setResult(InformationActivity.REQUEST_CODE, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

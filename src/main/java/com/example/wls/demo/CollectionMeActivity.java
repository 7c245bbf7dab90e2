/*
 * Shows a paged list of collection notices fetched from the notice endpoint with new_type 2. The
 * user can open an item's article or picture detail screen, or clear all loaded items through the
 * delete endpoint after a confirm dialog. init builds the views and requests page 1. After that,
 * pull gestures move the shared page counter, and CollectionListCallback either replaces or
 * extends the collections list the adapter shows. Opening an item or a successful clear updates
 * unreadCount and the change flags, and leaving through either back path then passes the count to
 * the caller as an activity result.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CollectionListAdapter;

import base.BaseActivity;

import bean.MyCollectionBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import app.util.ApiConstants.Endpoints;

public class CollectionMeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
    private PullToRefreshListView listView;
    private CollectionListAdapter adapter;
    private List<MyCollectionBean> collections;
    private TextView titleView;
    private TextView clearButton;
    /**
     * Page number of the newest request, starting at 1; onRefresh moves it before each load, and
     * the error callback steps a later page back so the next bottom pull asks for the same number
     * again.
     */
    private int page = 1;
    /**
     * Set only by a successful clear; together with resultChanged it decides whether leaving sets
     * a result.
     */
    private boolean cleared = false;
    /**
     * Starts from the unread_collect extra, or 0 if absent; lowered as unread items are opened,
     * zeroed by a clear, and sent back on exit.
     */
    private int unreadCount;
    /**
     * Rebuilt from the loaded items each time the clear button is pressed.
     */
    List<Integer> selectedIds;
    private LinearLayout loadingLayout, emptyLayout;
    /**
     * These fields and countFollow are copied from the first item of each non-empty response, so
     * they hold the newest page's values, and are passed on to the detail screens.
     */
    private String userName, avatarUrl;
    /**
     * Set when any item is opened, even one that was already read.
     */
    private boolean resultChanged = false;
    private String countFollow;

    @Override
    protected int getViewResid() {
        return R.layout.activity_list_my;
    }

    @Override
    public void init() {
        collections = new ArrayList<>();
        selectedIds = new ArrayList<>();
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.collection_me));
        clearButton = (TextView) findViewById(R.id.bt_right_tv);
        clearButton.setText(getString(R.string.clear));
        clearButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        unreadCount = getIntent().getIntExtra("unread_collect", 0);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        adapter = new CollectionListAdapter(collections);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first load goes out before the refresh listener and BOTH mode are set; its callback
        // only touches views already found above.
        loadPage(page);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Handles page loads for this screen; it reads the page field when the reply arrives rather
     * than the number the request was sent with.
     */
    private class CollectionListCallback<T> extends JsonCallback<T> {

        public CollectionListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
            // A failed pull ends too, and a failed footer pull gives its page back.
            listView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
            // Only a 400 shows the server message and swaps the list for the empty view; other
            // errors leave the current list on screen.
            if (getErrorCode() == 400) {
                Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT)
                        .show();
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // Page 1 replaces the data; for example, a top pull after three pages drops all of
            // them before the new first page is added.
            if (page == 1) {
                collections.clear();
            }
            // The cast relies on the Type built in loadPage parsing into a list of
            // MyCollectionBean.
            List<MyCollectionBean> list = (List<MyCollectionBean>) t;
            if (list.size() > 0) {
                userName = list.get(0).getUser_name();
                avatarUrl = list.get(0).getLogo_url();
                countFollow = list.get(0).getCount_follow();
            }
            collections.addAll(list);
            adapter.setCollections(collections);
            listView.onRefreshComplete();
            // The empty view depends on the whole accumulated list, so an empty later page keeps
            // the list visible.
            if (collections.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                // A result is set only after an item was opened or the list cleared, so the caller
                // gets the updated unread count.
                if (resultChanged || cleared) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    intent.putExtra("unread_collect", unreadCount);
                    setResult(InformationActivity.REQUEST_CODE, intent);
                }
                CollectionMeActivity.this.finish();
                break;
            case R.id.bt_right_to:
                // Only items already loaded contribute ids, and with an empty list no dialog is
                // shown.
                selectedIds.clear();
                for (int i = 0; i < collections.size(); i++) {
                    selectedIds.add(Integer.valueOf(collections.get(i).getId()));
                }
                if (selectedIds.size() > 0) {
                    //弹出提示框,确定是否清空收藏列表
                    new AlertDialog.Builder(this)
                            .setTitle("确定清空数据?")
                            .setPositiveButton("是", new CollectionMeDeleteListener(this))
                            .setNegativeButton("否", new CollectionMeDismissListener(CollectionMeActivity.this))
                            .show();
                }
                break;

        }
    }

    /**
     * The parameter shadows the field, but the callback reads the field, so both must hold the
     * same number; every caller here passes the field itself.
     */
    private void loadPage(int page) {
        HttpParams params = new HttpParams();
        params.put("new_type", "2");
        params.put("page", String.valueOf(page));
        new ApiRequest(Endpoints.myNoticeUrl).get
                (params, new CollectionListCallback<>(new CollectionMeTypeToken(this).getType()), false);
    }

    /**
     * A top pull resets to page 1. A bottom pull advances first, for example from 2 to 3, and if
     * that load fails the error callback steps it back to 2.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
            loadPage(page);
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            page += 1;
            loadPage(page);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        resultChanged = true;
        int count = unreadCount;
        // List positions are offset by one from the data, so position 1 is collections[0]. Opening
        // an unread item marks it read and lowers the unread count, but never below zero.
        if (collections.get(position - 1).getReply().getIs_read().equals("0")) {
            collections.get(position - 1).getReply().setIs_read("1");
            if (count > 0) {
                unreadCount--;
            } else {
                unreadCount = 0;
            }
        }
        // object_type 0 opens an article and 1 opens a picture; any other value opens nothing,
        // though the read mark and flag above still apply.
        if (collections.get(position - 1).getObject_type() == 0) {
            // Avatar, user name and follow count are the values cached from the newest response's
            // first item, while the user id comes from the clicked item's reply.
            startActivity(new Intent(CollectionMeActivity.this, ArticalDetailActivity.class).
                    putExtra("id", collections.get(position - 1).getObject_id())
                    .putExtra("avatal_url", avatarUrl)
                    .putExtra("user_id", collections.get(position - 1).getReply().getUser_id())
                    .putExtra("username", userName)
                    .putExtra("count_comment",countFollow));

        } else if (collections.get(position - 1).getObject_type() == 1) {
            startActivity(new Intent(CollectionMeActivity.this, PictureDetailActivity.class).
                    putExtra("id", collections.get(position - 1).getObject_id())
                    .putExtra("avatal_url", avatarUrl)
                    .putExtra("user_id", collections.get(position - 1).getReply().getUser_id())
                    .putExtra("username", userName)
                    .putExtra("count_comment",countFollow));

        }
    }

    /**
     * Sends every id as one string, for example the list [3, 7, 9] becomes "3, 7, 9", keeping the
     * spaces List.toString puts after each comma.
     */
    void deleteCollections(List<Integer> selectedIds) {
        HttpParams params = new HttpParams();
        params.put("ids", String.valueOf(selectedIds).replace("[", "").replace("]", ""));
        Log.e("....", params.toString());
        new ApiRequest(Endpoints.delNoticeUrl).get(
                params, new ClearCollectionCallback<>(this, String.class), false);
    }

    /**
     * Callback for the clear request, built on ActivityJsonCallback with this activity; a failure
     * only shows a toast and leaves the list and flags as they were.
     */
    private class ClearCollectionCallback<T> extends ActivityJsonCallback<T> {

        public ClearCollectionCallback(Activity activity, Class<T> type) {
            super(activity, type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), "清除失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Read by both backs so that leaving after a clear tells the caller.
            cleared = true;
            unreadCount = 0;
            Toast.makeText(AppContext.getInstance(), "清除成功", Toast.LENGTH_SHORT).show();
            // Empties the shared list and then notifies the adapter so the rows disappear; the
            // page counter is left unchanged.
            collections.clear();
            adapter.notifyDataSetChanged();

        }
    }

    //清空后按返回键, 通知调用方列表已清空
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a clear or an opened item, Back returns code 10 with "type" 3 and the unread
        // count, as the title back does. The event then still goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (cleared || resultChanged)) {
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("unread_collect", unreadCount);
            setResult(InformationActivity.REQUEST_CODE, intent);
            CollectionMeActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

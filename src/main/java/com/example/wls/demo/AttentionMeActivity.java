/*
 * Shows paged notices of type 3 in a pull-to-refresh list, tracks how many remain unread, and can
 * delete every loaded notice at once. init reads unread_follow from the launching intent, puts the
 * list in BOTH mode and fetches page 1. onRefresh resets pageIndex to 1 on a top pull or advances
 * it on a bottom pull, and NoticeListCallback clears the shared list only for page 1 before
 * appending. Opening a row or a successful clear sets a flag, and the on-screen and hardware back
 * then both return type 2 and the unread count with InformationActivity.REQUEST_CODE as the result
 * code.
 */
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

import app.adapter.AttentionListAdapter;

import app.util.ApiConstants;

import base.BaseActivity;

import bean.MyAttentionBean;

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

public class AttentionMeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {


    private PullToRefreshListView listView;
    /**
     * The same list instance is given to AttentionListAdapter and changed in place, so every clear
     * or addAll is followed by an adapter update.
     */
    private List<MyAttentionBean> list;
    private TextView titleView, rightView;


    /**
     * Filled from the loaded rows when the clear button is tapped and sent to delectInformation as
     * the ids to delete.
     */
    List<Integer> deleteList;
    private AttentionListAdapter meAdapter;

    /**
     * Set only by a successful clear reply; it is never reset to false.
     */
    private boolean isClear = false;
    private LinearLayout loading_layout, content_null;

    /**
     * 1-based page number sent as the "page" parameter.
     */
    private int pageIndex = 1;
    /**
     * Starts from the launching intent's "unread_follow" extra (0 if absent) and is handed back on
     * exit; the code here never lowers it below 0.
     */
    private int unread_follow;
    /**
     * Set once any row is opened. Either back returns the unread count when this is true or the
     * notices were cleared.
     */
    private boolean read = false;


    @Override
    protected int getViewResid() {
        return R.layout.activity_list_my;
    }

    @Override
    public void init() {
        list = new ArrayList<>();
        deleteList = new ArrayList<>();
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.attention_me));
        rightView = (TextView) findViewById(R.id.bt_right_tv);
        rightView.setText(getString(R.string.clear));
        rightView.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        content_null = (LinearLayout) findViewById(R.id.content_null);
        content_null.setVisibility(View.GONE);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);

        unread_follow = getIntent().getIntExtra("unread_follow", 0);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        // BOTH enables the footer pull, which is what makes onRefresh see PULL_FROM_END and ask
        // for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        meAdapter = new AttentionListAdapter(list);
        listView.setAdapter(meAdapter);
        listView.setOnItemClickListener(this);
        getMyNotice(pageIndex);


    }

    public void btnClick(View view) {

        switch (view.getId()) {
            case R.id.bt_left_back:
                // If nothing was opened or cleared, the screen finishes without setting a result.
                if (read || isClear) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 2);
                    intent.putExtra("unread_follow", unread_follow);
                    setResult(InformationActivity.REQUEST_CODE, intent);
                }
                finish();
                break;
            case R.id.bt_right_to:

                // The list is emptied first so that repeated taps do not add the same ids twice;
                // only rows from pages already loaded are collected.
                deleteList.clear();
                for (int i = 0; i < list.size(); i++) {
                    deleteList.add(list.get(i).getId());
                }
                // With no loaded rows, no dialog is shown.
                if (deleteList.size() > 0) {
                    new AlertDialog.Builder(this).setTitle("确定清空数据?")
                            .setPositiveButton("是", new AttentionMeDeleteListener(this))
                            .setNegativeButton("否", new AttentionMeDismissListener(this))
                            .show();
                }
                break;
            default:
                break;
        }
    }


    private void getMyNotice(int pageIndex) {
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.myNoticeUrl);

        HttpParams httpParams = new HttpParams();
        httpParams.put("new_type", "3");
        // For example, pageIndex 2 is sent as page=2 together with new_type=3.
        httpParams.put("page", pageIndex + "");

        request.get(httpParams, new NoticeListCallback<List<MyAttentionBean>>(new MyAttentionListTypeToken(this).getType()), false);


    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            pageIndex = 1;
            getMyNotice(pageIndex);
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // The page is advanced before the request; if that request fails,
            // NoticeListCallback.onError moves it back.
            pageIndex++;
            getMyNotice(pageIndex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        read = true;
        // count keeps the value from before this tap. Example: with unread_follow 2, opening an
        // unread row leaves 1, and opening a row already marked "1" leaves 2.
        int count = unread_follow;
        // Positions from the pull-to-refresh list are offset by one because its refresh header
        // sits at position 0, so position - 1 indexes list.
        if (list.get(position - 1).getIs_read().equals("0")) {
            list.get(position - 1).setIs_read("1");
            if (count > 0) {
                unread_follow--;
            } else {
                unread_follow = 0;
            }
        }
        meAdapter.notifyDataSetChanged();
        // The user id is sent as a String extra, built by appending an empty string.
        startActivity(new Intent(this, OtherPeopleActivity.class).putExtra("id", list.get(position - 1).getUser_id() + ""));
    }

    private class NoticeListCallback<T> extends JsonCallback<T> {
        public NoticeListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loading_layout.setVisibility(View.GONE);
            // A failed pull ends too, and a failed footer pull gives its page back.
            listView.onRefreshComplete();
            // Example: if the request for page 3 fails, pageIndex returns to 2 and the next footer
            // pull asks for page 3 again; a failed top pull leaves it at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            // Only error code 400 shows the message and replaces the list with the empty view.
            if (getErrorCode() == 400){
                Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
                content_null.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T resultBean, Request request, @Nullable Response response) {
            loading_layout.setVisibility(View.GONE);
            // Page 1 replaces the rows and later pages append; for example, page 1 and then page 2
            // with 10 rows each give 20 rows.
            if (pageIndex == 1) {
                list.clear();
            }

            list.addAll((List<MyAttentionBean>) resultBean);
            meAdapter.setAttentions(list);
            listView.onRefreshComplete();
            listView.onRefreshComplete();
            // The empty view appears only when no rows are loaded from any page.
            if (list.size() == 0){
                content_null.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else {
                content_null.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void delectInformation(List<Integer> deleteList) {

        HttpParams httpParams = new HttpParams();

        // String.valueOf of a list gives a form like "[4, 7, 9]"; removing the brackets sends "4,
        // 7, 9" as the ids value.
        httpParams.put("ids", String.valueOf(deleteList).replace("[", "").replace("]", ""));

        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.delNoticeUrl);
        request.get(httpParams, new ClearNoticesCallback<String>(this, String.class), false);

    }

    private class ClearNoticesCallback<T> extends ActivityJsonCallback<T> {

        /**
         * Unlike the list callback, this one is built with the activity as well as the result
         * class.
         */
        public ClearNoticesCallback(Activity ac, Class<T> clazz) {
            super(ac, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // On failure the rows and isClear stay as they were, so back still reports only
            // whether a row was opened.
            Toast.makeText(AppContext.getInstance(), "清除失败", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(boolean isFromCache, T resultBean, Request request, @Nullable Response response) {
            // This flag makes the hardware back key report type 2 so the caller knows the notices
            // were cleared.
            isClear = true;
            // Every loaded notice was deleted, so the unread count returned on exit becomes 0.
            unread_follow = 0;
            Toast.makeText(AppContext.getInstance(), "清除成功", Toast.LENGTH_SHORT).show();
            list.clear();
            meAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back reports a clear or an opened row (type 2) with the unread count, as the
        // on-screen back button does. super still runs after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK && (isClear || read)) {
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.putExtra("unread_follow", unread_follow);
            setResult(InformationActivity.REQUEST_CODE, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}

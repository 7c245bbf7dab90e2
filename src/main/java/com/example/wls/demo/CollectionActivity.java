/*
 * Lists the user's saved items page by page and opens the matching detail screen when a row is
 * tapped. init binds the list, adapter and empty view and enables pulls from both ends.
 * DownLoadData fetches the current page, and onRefresh resets or advances page before fetching
 * again. CollectionListCallback clears the shared collections only for page 1 before appending.
 * onItemClick uses the tapped entry's type to choose between the article and picture detail
 * screens, passing the same five extras to either.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CollectionAdapter;

import app.util.ApiConstants;

import base.BaseActivity;

import bean.CollectionBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import httputils.request.ApiRequest;

import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView listView;
    private CollectionAdapter adapter;
    private LinearLayout contentNull, loadingLayout;
    private TextView titleView;

    /**
     * The same list instance is handed to CollectionAdapter and changed in place by the callback.
     */
    private List<CollectionBean> collections;
    /**
     * 1-based page number sent with each request; it is raised by footer pulls and lowered again
     * if that request fails.
     */
    private int page = 1;
    private static final String LOG_TAG = "print";

    @Override
    protected int getViewResid() {
        return R.layout.activity_collection_layout;
    }

    @Override
    protected void init() {

        collections = new ArrayList<>();
        // The right-hand title button has no use on this screen, so it is hidden.
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.list_mycollection);
        titleView = (TextView)findViewById(R.id.title_view);
        titleView.setText(R.string.collection_me);
        contentNull = (LinearLayout) findViewById(R.id.content_null);
        contentNull.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        adapter = new CollectionAdapter(this,collections);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // BOTH enables the footer pull. Without it, onRefresh never sees PULL_FROM_END and later
        // pages are never requested.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    public void btnClick(View view) {

        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;

        }
    }

    @Override
    protected void DownLoadData() {
        super.DownLoadData();

        // Requests the current page, which is 1 on the first load.
        loadCollections();

    }

    private void loadCollections() {
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.myCollectUrl);

        HttpParams httpParams = new HttpParams();

        // For example, page 3 is sent as the string "3".
        httpParams.put("page", String.valueOf(page));

        request.get(httpParams, new CollectionListCallback<List<CollectionBean>>(new CollectionListType(this).getType()), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.d(LOG_TAG, "onItemClick: "+collections.toString());
        // The refresh header takes position 0, so position - 1 indexes collections. Type 0 opens
        // the article screen, type 1 opens the picture screen, and any other type does nothing.
        if (collections.get(position-1).getType() == 0){
            // The id, avatar URL (under the key "avatal_url"), type, username and comment count of
            // the tapped entry go to the detail screen.
            startActivity(new Intent(this, ArticalDetailActivity.class).putExtra("id", collections.get(position-1).getId())
                    .putExtra("avatal_url", collections.get(position-1).getAvatar_url())
                    .putExtra("type", collections.get(position-1).getType())
                    .putExtra("username", collections.get(position-1).getUsername())
                    .putExtra("count_comment", collections.get(position-1).getCount_comment()));
        }else if (collections.get(position-1).getType() == 1){
            startActivity(new Intent(this, PictureDetailActivity.class).putExtra("id", collections.get(position-1).getId())
                    .putExtra("avatal_url", collections.get(position-1).getAvatar_url())
                    .putExtra("type", collections.get(position-1).getType())
                    .putExtra("username", collections.get(position-1).getUsername())
                    .putExtra("count_comment", collections.get(position-1).getCount_comment()));
        }


    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // A top pull goes back to page 1, and the callback then replaces all rows.
            page = 1;
            loadCollections();

        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // A footer pull asks for the next page; for example, after page 2 it requests page 3,
            // and a failure moves it back to 2.
            page++;
            loadCollections();
        }
    }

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
            // Only error code 400 shows the message and the empty view; other errors leave the
            // loaded rows on screen.
            if (getErrorCode() == 400){
                Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
                contentNull.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onResponse(boolean isFromCache, T resultBean, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // Page 1 replaces the list and later pages append; for example, 10 rows on page 1 plus
            // 5 on page 2 give 15 rows.
            if (page == 1) {
                collections.clear();
            }

            collections.addAll((List<CollectionBean>) resultBean);
            adapter.setCollections(collections);
            listView.onRefreshComplete();
            listView.onRefreshComplete();

            // The empty view shows only when no rows are loaded from any page.
            if (collections.size() > 0) {
                contentNull.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                contentNull.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }
    }
}

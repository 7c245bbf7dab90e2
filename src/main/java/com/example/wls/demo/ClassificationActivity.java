/*
 * Shows all categories in a grid, with a search box that drives a second list, filteredClasses.
 * init reads the "type" extra and binds the grid to classes and the list to filteredClasses.
 * DownLoadData requests every category and attaches the grid click, search watcher and list
 * selection handlers; each is a helper class given this activity. When the reply arrives it
 * replaces classes and, for type 1, drops entries with one particular name before they reach the
 * grid adapter.
 */
package com.example.wls.demo;

import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ChannelGridAdapter;
import app.adapter.ClassListAdapter;

import app.util.ApiConstants;

import base.BaseActivity;

import bean.AllClassBean;

import com.lzy.okhttputils.model.HttpParams;

import httputils.request.ApiRequest;

import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ClassificationActivity extends BaseActivity {

    GridView gridView;
    ListView listView;

    List<AllClassBean> classes, filteredClasses;

    private ChannelGridAdapter gridAdapter;
    ClassListAdapter listAdapter;
    private EditText searchEdit;
    private TextWatcher searchWatcher;
    private LinearLayout loadingLayout;
    ImageView clearButton;
    TextView allClassView;
    /**
     * init overwrites this with the "type" extra, which defaults to 0, so without that extra no
     * category is dropped.
     */
    private int type = 1;

    @Override
    protected int getViewResid() {
        return R.layout.acticity_classification;
    }

    @Override
    protected void init() {
        super.init();
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains a
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        type = getIntent().getIntExtra("type", 0);
        classes = new ArrayList<AllClassBean>();
        filteredClasses = new ArrayList<AllClassBean>();
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        listView = (ListView) findViewById(R.id.push_list);
        gridView = (GridView) findViewById(R.id.push_grid);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton = (ImageView) findViewById(R.id.edit_clear);
        allClassView = (TextView) findViewById(R.id.class_all);

        gridAdapter = new ChannelGridAdapter(this,classes);

        gridView.setAdapter(gridAdapter);

        listAdapter = new ClassListAdapter(filteredClasses);
        listView.setAdapter(listAdapter);

        // The clear icon starts hidden while the search field is empty.
        clearButton.setVisibility(View.GONE);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.bt_right_to:
                // The right button only shows a toast when text has been typed and no entries
                // match; in every other case it does nothing here.
                if (filteredClasses.size() <= 0) {
                    if (searchEdit.getText().length() > 0) {
                        Toast.makeText(AppContext.getInstance(), getString(R.string.search_reslut), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.edit_clear:
                // setText triggers the registered TextWatcher, so clearing the field also goes
                // through searchWatcher.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    protected void DownLoadData() {
        super.DownLoadData();

        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.allClassifyUrl);

        HttpParams httpParams = new HttpParams();

        // The type token passes the full generic list type so the reply is parsed as a List of
        // AllClassBean.
        request.get(httpParams, new ClassListCallback<List<AllClassBean>>(new ClassListType(this).getType()), false);

        gridView.setOnItemClickListener(new ClassItemClickListener(this));

        searchWatcher = new ClassSearchWatcher(this);

        searchEdit.addTextChangedListener(searchWatcher);

        listAdapter.setAddListener(new ClassSelectListener(this));

    }

    private class ClassListCallback<T> extends JsonCallback<T> {
        public ClassListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(boolean isFromCache, T resultBean, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // The reply replaces the classes reference; the grid adapter was built with the
            // earlier list, so it only sees the new one through setChannels.
            classes = (List<AllClassBean>) resultBean;

            if (type == 1){ // type 1 hides the picture category
                for (int i = 0; i < classes.size(); i++) {
                    if (classes.get(i).getName().equals("图片")){
                        classes.remove(i);
                    }
                }
            }
            gridAdapter.setChannels(classes);
        }
    }
}

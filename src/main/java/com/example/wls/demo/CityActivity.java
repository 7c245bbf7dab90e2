/*
 * Loads a grouped city list and shows it as one flat list of strings, from which a city can be
 * picked; the GPS button instead returns the stored location. init builds the header, the letter
 * selector and empty lists, and DownLoadData starts the request. CityListCallback turns each group
 * into a pinyin heading followed by its cities' short names, and keeps cityIds the same length as
 * cityNames, entry for entry. The letter selector and row-click listeners are attached only in
 * that callback, once these lists are filled.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.CityListAdapter;

import app.util.ApiConstants;
import app.util.AppPreferences;

import base.BaseActivity;

import bean.CityBean;

import com.lzy.okhttputils.model.HttpParams;

import custem.CitySelect;
import custem.ClickCity;

import fragment.CityListHeader;

import httputils.request.ApiRequest;

import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CityActivity extends BaseActivity {

    ListView cityList;
    private CitySelect citySelect;
    private CityListAdapter cityAdapter;

    ClickCity clickCity;
    private List<CityBean> cities;
    private CityListHeader cityListHeader;
    private LinearLayout loadingLayout;
    static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Parallel lists: the name at index i and the id at index i belong to the same row of the flat
     * list.
     */
    List<String> cityNames, cityIds;

    ArrayAdapter<String> nameAdapter;

    @Override
    protected int getViewResid() {
        return R.layout.side_layout;
    }

    @Override
    protected void init() {
        cityListHeader = new CityListHeader(this);
        citySelect = (CitySelect) findViewById(R.id.city_select);
        clickCity = (ClickCity) findViewById(R.id.click_city);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);


        cities = new ArrayList<CityBean>();
        cityNames = new ArrayList<String>();
        cityIds = new ArrayList<String>();

        cityList = (ListView) findViewById(R.id.list_city);
        // The header is added before any adapter is set on the list, which older ListView versions
        // require.
        cityList.addHeaderView(cityListHeader);
        cityAdapter = new CityListAdapter(this,cities);

        // A hot-city pick from the header is handled by CityPickListener, which is given this
        // activity.
        cityListHeader.setOnTransmitHotCity(new CityPickListener(this));


    }

    @Override
    protected void DownLoadData() {

        loadCities();

    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gps:
                Intent intent = getIntent();
                // The launching intent is reused as the result data, now carrying the stored
                // location id and address, and is returned with result code 2.
                intent.putExtra("id", AppPreferences.getInstance().getUserLocationId());
                intent.putExtra("name", AppPreferences.getInstance().getUserLocationAddress());
                setResult(2, intent);
                finish();
                break;
            default:
                break;
        }
    }

    public void loadCities() {
        ApiRequest request = new ApiRequest(ApiConstants.Endpoints.cityListUrl);
        HttpParams httpParams = new HttpParams();
        request.get(httpParams, new CityListCallback<List<CityBean>>(new CityListType(this).getType()), false);
    }

    class CityListCallback<T> extends JsonCallback<T> {
        final CityActivity activity = CityActivity.this;
        public CityListCallback(Type type) {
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
            cities = (List<CityBean>) resultBean;
            // Example: groups A (two cities) and B (one city) give names [A, a1, a2, B, b1] and
            // ids ["11", a1-id, a2-id, "11", b1-id]; each heading gets the fixed id "11" so the
            // two lists stay aligned.
            for (int i = 0; i < cities.size(); i++) {
                cityNames.add(cities.get(i).getPinyin().toString());
                cityIds.add("11");
                for (int j = 0; j < cities.get(i).getCity().size(); j++) {
                    cityNames.add(cities.get(i).getCity().get(j).getShortname().toString());
                    cityIds.add(cities.get(i).getCity().get(j).getId());
                }
            }

            // The parsed groups are passed to cityAdapter, but the list itself shows nameAdapter's
            // flat strings.
            cityAdapter.setCities(cities);
            // Each string is bound to the city_text view inside the adapter_listcity row layout.
            nameAdapter = new ArrayAdapter<String>(CityActivity.this, R.layout.adapter_listcity, R.id.city_text, cityNames);
            cityList.setAdapter(nameAdapter);

            citySelect.setOnSelectListener(new CitySelectListener(this));
            cityList.setOnItemClickListener(new CityItemClickListener(this));

        }
    }
}

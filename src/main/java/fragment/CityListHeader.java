/*
 * Builds the header shown above a city list: it inflates the header layout, fills a hot-city grid
 * from a server request and runs a Baidu location lookup whose city name is shown on the GPS
 * button. The constructor drives everything through initViews, which starts location before it
 * requests hot cities. When a fix arrives and no location id is stored yet, the city is saved as
 * the user's address and the coordinates are posted to the server, whose reply supplies the
 * location id kept in AppPreferences. transmitListener holds the HotCityTransmitListener given
 * through setOnTransmitHotCity.
 */
package fragment;

import app.adapter.HotCityAdapter;
import app.util.ApiConstants;
import app.util.AppPreferences;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import bean.HotCityBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;

import custem.CitySelect;
import custem.ClickCity;

import httputils.request.ApiRequest;
import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import view.GridViewForScrollView;

/**
 * City-list header with hot-city grid and GPS location button.
 */
public class CityListHeader extends LinearLayout {

    private static final String TAG = "print";

    private List<String> hotCityNames;
    /**
     * Replaced as a whole by each hot-city response; it is empty until the first one arrives.
     */
    private List<HotCityBean> hotCities;
    private GridViewForScrollView hotCityGrid;
    private CitySelect citySelectView;
    ClickCity clickCityView;
    HotCityAdapter hotCityAdapter;
    HotCityTransmitListener transmitListener;
    /**
     * Created in startLocation and stopped in onDetachedFromWindow.
     */
    public LocationClient locationClient = null;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * startLocation registers it.
     */
    public BDLocationListener locationListener = new LocationReceiver();

    /**
     * Kept from the constructor; the hot-city adapter uses it, and startLocation takes its
     * application context for the location client.
     */
    private Context context;

    // Callback interface
    public interface HotCityTransmitListener {
        void onHotCitySelected(String cityId, String cityName);
    }

    public void setOnTransmitHotCity(HotCityTransmitListener listener) {
        this.transmitListener = listener;
    }

    public CityListHeader(Context context) {
        super(context);
        this.context = context;
        // All setup happens here, so constructing a header starts location and a network request
        // at once.
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls on this find them.
        LayoutInflater.from(getContext()).inflate(R.layout.citylist_head, this, true);

        citySelectView = (CitySelect) this.findViewById(R.id.city_select);
        clickCityView = (ClickCity) this.findViewById(R.id.click_city);

        hotCityNames = new ArrayList<>();
        hotCities = new ArrayList<>();

        hotCityGrid = (GridViewForScrollView) this.findViewById(R.id.gridview_city);
        hotCityAdapter = new HotCityAdapter(context);

        // gpsButton has to be found before startLocation, because the location listener writes to
        // it.
        gpsButton = (Button) this.findViewById(R.id.btn_gps);

        // Location starts before the hot-city request is sent, and neither waits for the other.
        startLocation();
        loadHotCities();
    }

    Button gpsButton;

    private void loadHotCities() {
        // The request is asynchronous. The grid gets its adapter right away and shows no cities
        // until HotCityCallback calls setData.
        new ApiRequest(ApiConstants.Endpoints.hotCityUrl).get(new HttpParams(), new HotCityCallback<>(
                new HotCityListType(this).getType()), false);
        hotCityGrid.setAdapter(hotCityAdapter);
        // HotCityClickListener receives this header and works through its package-level fields.
        hotCityGrid.setOnItemClickListener(new HotCityClickListener(this));
    }

    private class HotCityCallback<T> extends JsonCallback<T> {

        public HotCityCallback(Type type) {
            super(type);
        }

        @Override
        public void onResponse(boolean fromCache, T body, Request request, @Nullable Response response) {
            // The list is replaced, not appended to; the cast requires the Type from
            // HotCityListType to describe a List of HotCityBean.
            hotCities = (List<HotCityBean>) body;
            hotCityAdapter.setData(hotCities);
        }
    }

    // -----------------------------------------------------------------------
    //  Location
    // -----------------------------------------------------------------------

    private void startLocation() {
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        // The address option is what lets getCity() in LocationReceiver carry a value; a fix with
        // a null city shows the failure text instead.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        // Fixes arrive later on locationListener; start() itself does not return one.
        locationClient.start();
    }

    /**
     * The header goes with its screen, and so no more fixes are asked for.
     */
    @Override
    protected void onDetachedFromWindow() {
        locationClient.stop();
        super.onDetachedFromWindow();
    }

    /**
     * The whole JSON text goes as a single form field named place, and the reply is read by
     * AreaNameCallback.
     */
    private void uploadPlace(String jsonStr) {
        HttpParams params = new HttpParams();
        params.put("place", jsonStr);
        // Built with String.class, so the body reaches onResponse as a String.
        new ApiRequest(ApiConstants.Endpoints.cachePlaceUrl).post(params,
                new AreaNameCallback(String.class), false);
    }

    private class AreaNameCallback<T> extends JsonCallback<T> {
        public AreaNameCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean fromCache, T body, Request request, @Nullable Response response) {
            try {
                JSONObject jsonObj = new JSONObject(body.toString());
                // optString gives an empty string when the key is missing. A reply without
                // areaname therefore stores "", which keeps the check in LocationReceiver true,
                // and the next fix uploads again.
                String areaName = jsonObj.optString("areaname");
                AppPreferences.getInstance().setUserLocationId(areaName);
            } catch (JSONException e) {
                // A body that is not valid JSON leaves the stored location id unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Location listener: receives Baidu location fixes, updates the button text,
     * and, if no location is stored yet, saves the city and uploads the place.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Both checks are needed, because the city is dereferenced by the replace below.
            if (location != null && location.getCity() != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Every 市 character is removed, so a city reported as 杭州市 shows as 杭州.
                String city = location.getCity().replace("市", "");
                gpsButton.setText(city);

                // The upload runs only while no location id is stored; once AreaNameCallback
                // stores a non-empty areaname, later fixes only update the button.
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUserLocationId())) {
                    AppPreferences.getInstance().setUserLocationAddress(city);
                    try {
                        JSONObject jsonObj = new JSONObject();
                        // Coordinates are sent as strings, with the trimmed city name as areaname.
                        jsonObj.put("lng", String.valueOf(longitude));
                        jsonObj.put("lat", String.valueOf(latitude));
                        jsonObj.put("areaname", city);
                        uploadPlace(jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null fix, or one without a city, shows a failure text on the button instead of a city.
                gpsButton.setText("定位失败");
            }
        }
    }
}

/*
 * Shows a pull-to-refresh news feed for one channel, chosen by the index given to newInstance, and
 * lets the user open an item or toggle a praise on it. A load starts from onResume or lazyLoad,
 * resets MainActivity.feedPage to 1 and goes through requestNews. requestNews picks the channel's
 * classify value and an area name and sends the request, and NewsCallback then clears or appends
 * to newsList depending on feedPage. Paging state is static in MainActivity and shared by all
 * FragmentList instances. A praise tap needs a login and keeps the tapped position and its counter
 * view in fields until PraiseCallback updates them.
 */
package fragment;

import app.adapter.NewsAdapter;
import app.util.ApiConstants;
import app.util.AppPreferences;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.LazyFragment;

import bean.NewsBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.ArticalDetailActivity;
import com.example.wls.demo.LogonDialog;
import com.example.wls.demo.MainActivity;
import com.example.wls.demo.PictureDetailActivity;
import com.example.wls.demo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import db.Classification;
import db.ClassificationHelper;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * News feed for one channel; the channel index is passed via arguments (newInstance).
 */
public class FragmentList extends LazyFragment
        implements NewsAdapter.PraiseListener, AdapterView.OnItemClickListener,
        LogonDialog.LogonSuccessListener, PullToRefreshBase.OnRefreshListener {

    private static final String TAG = "print";
    /**
     * Only a RESULT_OK with this request code sets needRefresh.
     */
    private static final int REQUEST_LOGIN = 0x1001;

    // Most recently created instance
    public static FragmentList currentInstance = null;

    /**
     * The index is stored under this key as an int and under page as a Serializable; the int copy
     * feeds fragmentIndex, and loads read the page copy.
     */
    private static final String ARG_INDEX = "fragment_index";

    private int fragmentIndex;
    /**
     * Inflated once and reused if onCreateView runs again for this instance.
     */
    private View rootView;

    /**
     * Recreated by each initViews call, so a recreated view starts with an empty feed.
     */
    public List<NewsBean> newsList;

    private PullToRefreshListView listView;
    private NewsAdapter newsAdapter;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private TextView praiseCountView;

    /**
     * Lets lazyLoad ignore calls that come before the first onCreateView.
     */
    private boolean viewCreated;

    private ClassificationHelper classificationHelper;
    private List<Classification> classifications;

    // Default values
    private String defaultAreaCode = "110000";
    private double defaultLat = 39.904987;
    private double defaultLng = 116.405289;

    /**
     * Despite its name, this holds the channel index read from the arguments in loadNews, not the
     * feed page; the feed page is MainActivity.feedPage. It starts at 1 until loadNews runs.
     */
    private int page = 1;
    /**
     * Set by an item click so that the next onResume() skips one reload and keeps the list as it was.
     */
    private boolean returningFromDetail = false;
    /**
     * Index into newsList for the pending praise; it is -1 until a logged-in praise tap, and each
     * later tap overwrites it, so a response always updates the newest tapped row.
     */
    private int praisePosition = -1;
    /**
     * Set after a successful login result; while true, onResume() never starts a load.
     */
    private boolean needRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fragmentIndex = args.getInt(ARG_INDEX);
        }

        // Keeps the soft keyboard hidden when the host window is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static Fragment newInstance(int index) {
        FragmentList fragment = new FragmentList();
        Bundle toSave = new Bundle();
        toSave.putInt(ARG_INDEX, index);
        // getSerializable later needs the same index under page, boxed as an Integer.
        toSave.putSerializable("page", index);
        fragment.setArguments(toSave);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_layout, container, false);
            initView(rootView);
            viewCreated = true;
        }

        // A cached rootView may still be attached to the previous container. Adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }

        // Runs on every onCreateView, even with a cached rootView, so the list and adapter are
        // rebuilt each time.
        initViews();
        // Points at the instance whose view was created most recently.
        currentInstance = this;
        return rootView;
    }

    private void initViews() {
        newsList = new ArrayList<>();
        classificationHelper = new ClassificationHelper(getActivity());

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_item);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // Unboxing fails when the arguments lack page, so the fragment has to be created through
        // newInstance.
        int categoryIndex = (Integer) getArguments().getSerializable("page");
        // The adapter gets the name of the classification at this index, so the local table must
        // hold more rows than the index.
        newsAdapter = new NewsAdapter(getActivity(), newsList,
                classificationHelper.queryList().get(categoryIndex).getName());
        listView.setAdapter(newsAdapter);
        newsAdapter.setPraiseListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when visible, isAdded() holds and no login refresh is pending. Coming back from a
        // detail screen uses up the flag without reloading.
        if (fragmentVisible && isAdded() && !needRefresh) {
            if (!returningFromDetail) {
                loadNews();
            } else {
                returningFromDetail = false;
            }
        }
    }

    /**
     * Loads news for this fragment's channel.
     */
    private void loadNews() {
        // Re-read on each load, because requestNews depends on page.
        page = (Integer) getArguments().getSerializable("page");
        // A feed that is (re)shown starts again at page 1.
        MainActivity.feedPage = 1;
        // While MainActivity is still locating, DelayedSyncTask runs on its own thread instead of
        // a request being sent right away.
        if (MainActivity.isLocating) {
            new Thread(new DelayedSyncTask(this)).start();
        } else {
            // feedPage was just set to 1, so this branch always asks for page 1.
            requestNews(String.valueOf(MainActivity.feedPage));
        }
    }

    protected void initView(View view) {
        // Views are set up in initViews()
    }

    @Override
    protected void lazyLoad() {
        // Before the first onCreateView, listView and newsAdapter are not set; a fragment that is
        // not visible does not load here.
        if (!viewCreated) return;
        if (!fragmentVisible) return;
        loadNews();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1, and the response then clears the list because feedPage is
        // 1.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            MainActivity.feedPage = 1;
            requestNews("1");
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // Example: after the first load feedPage is 1; a pull-up makes it 2 and requests page
            // "2", whose items are appended. The counter is static, so a load in another
            // FragmentList resets it to 1.
            MainActivity.feedPage++;
            requestNews(String.valueOf(MainActivity.feedPage));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Makes the next onResume skip its reload, so the feed keeps its items after the detail
        // screen closes.
        returningFromDetail = true;
        String shareImg = "";
        // Click positions are one higher than newsList indices, so position 1 opens newsList item
        // 0. Type 0 opens the article screen and any other type opens the picture screen, each
        // with the same extras.
        if (newsList.get(position - 1).getType() == 0) {
            // shareImg is the first image URL, or an empty string when the item has no images.
            if (newsList.get(position - 1).getImg_url().size() > 0) {
                shareImg = newsList.get(position - 1).getImg_url().get(0).getUrl();
            } else {
                shareImg = "";
            }
            startActivity(new Intent(getActivity(), ArticalDetailActivity.class)
                    .putExtra("id", newsList.get(position - 1).getId())
                    .putExtra("type", newsList.get(position - 1).getType())
                    .putExtra("avatal_url", newsList.get(position - 1).getAvatar_url())
                    .putExtra("username", newsList.get(position - 1).getUsername())
                    .putExtra("count_comment", newsList.get(position - 1).getCount_comment())
                    .putExtra("user_id", newsList.get(position - 1).getUser_id())
                    .putExtra("shareImg", shareImg));
        } else {
            if (newsList.get(position - 1).getImg_url().size() > 0) {
                shareImg = newsList.get(position - 1).getImg_url().get(0).getUrl();
            } else {
                shareImg = "";
            }
            startActivity(new Intent(getActivity(), PictureDetailActivity.class)
                    .putExtra("id", newsList.get(position - 1).getId())
                    .putExtra("type", newsList.get(position - 1).getType())
                    .putExtra("avatal_url", newsList.get(position - 1).getAvatar_url())
                    .putExtra("username", newsList.get(position - 1).getUsername())
                    .putExtra("count_comment", newsList.get(position - 1).getCount_comment())
                    .putExtra("user_id", newsList.get(position - 1).getUser_id())
                    .putExtra("shareImg", shareImg));
        }
    }

    public void requestNews(String pageNumber) {
        // The page value picks the classification whose classify value goes out as "classify" and
        // is also kept in MainActivity.categoryId.
        if (page == 0) return;
        classifications = classificationHelper.queryList();
        // The local table needs at least page+1 rows for this lookup.
        MainActivity.categoryId = String.valueOf(classifications.get(page).getClassify());
        HttpParams params = new HttpParams();

        // areaname precedence: MainActivity.cityId if non-empty, else the stored user location
        // id, else defaultAreaCode.
        if (TextUtils.isEmpty(MainActivity.cityId)) {
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserLocationId())) {
                params.put("areaname", AppPreferences.getInstance().getUserLocationId());
            } else {
                params.put("areaname", defaultAreaCode);
            }
        } else {
            params.put("areaname", MainActivity.cityId);
        }

        params.put("classify", MainActivity.categoryId);
        params.put("page", String.valueOf(pageNumber));
        Log.e("首页", params.toString());
        // Channel index 1 uses FirstPageType and passes true as the last argument; every other
        // channel uses NextPageType and false. The branch depends on the channel, not on the feed
        // page.
        if (page == 1) {
            new ApiRequest(ApiConstants.Endpoints.showRecommendUrl).get(params,
                    new NewsCallback<>(new FirstPageType(this).getType()), true);
        } else {
            new ApiRequest(ApiConstants.Endpoints.showRecommendUrl).get(params,
                    new NewsCallback<>(new NextPageType(this).getType()), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results leave needRefresh unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    needRefresh = true;
                    break;
            }
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private class NewsCallback<T> extends JsonCallback<T> {

        public NewsCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean fromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(fromCache, call, response, e);
            // A failure also ends the refresh state and hides the loading overlay, the same as a
            // success does.
            listView.onRefreshComplete();
            Toast.makeText(AppContext.getInstance(), "加载出错，请重新加载", Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(boolean fromCache, T body, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // Only page 1 clears the list; later pages append. The shared page is read when the
            // response arrives, not when it was requested.
            if (MainActivity.feedPage == 1) {
                newsList.clear();
            }
            // Unchecked cast: FirstPageType and NextPageType must both describe a List of
            // NewsBean.
            newsList.addAll((List<NewsBean>) body);
            newsAdapter.setNews(newsList);
            listView.onRefreshComplete();
            // An empty result on page 1 swaps the list for the empty view; an empty later page
            // keeps the earlier items and the list stays shown.
            if (newsList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    // -----------------------------------------------------------------------
    //  Praise
    // -----------------------------------------------------------------------

    @Override
    public void onPraise(int position, TextView counterView) {
        // Without a login no request is made; a LogonDialog is created with this fragment as its
        // success listener.
        if (AppPreferences.getInstance().isLogin()) {
            // Kept in fields because PraiseCallback has no other way to reach the row and its
            // counter view.
            praisePosition = position;
            praiseCountView = counterView;
            requestPraise(position);
        } else {
            new LogonDialog(getActivity(), R.style.Dialog_Fullscreen).setSuccessListener(this);
        }
    }

    private void requestPraise(int position) {
        HttpParams params = new HttpParams();
        params.put("object_type", "1");
        // Here position indexes newsList directly, without the one-row shift that onItemClick
        // applies.
        params.put("object_id", newsList.get(position).getId());
        Log.e("params", params.toString());
        new ApiRequest(ApiConstants.Endpoints.praiseUrl).post(params,
                new PraiseCallback(getActivity(), String.class), false);
    }

    private class PraiseCallback<T> extends ActivityJsonCallback<T> {

        public PraiseCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onResponse(boolean fromCache, T body, Request request, @Nullable Response response) {
            // The toggle follows the local praise_byMe flag, not the body. Example: praise_num 5
            // with praise_byMe 0 becomes 6 and 1 with the liked icon; 6 with 1 becomes 5 and 0
            // with the unliked icon.
            int praiseCount = newsList.get(praisePosition).getPraise_num();
            int praiseByMe = newsList.get(praisePosition).getPraise_byMe();
            Drawable icon;
            if (newsList.get(praisePosition).getPraise_byMe() == 0) {
                icon = ContextCompat.getDrawable(AppContext.getInstance(),
                        R.drawable.img_dianzan_ok);
                Toast.makeText(AppContext.getInstance(), "点赞成功", Toast.LENGTH_SHORT).show();
                praiseCount++;
                praiseByMe = 1;
            } else {
                icon = ContextCompat.getDrawable(AppContext.getInstance(),
                        R.drawable.img_dianzan_no);
                Toast.makeText(AppContext.getInstance(), "取消点赞", Toast.LENGTH_SHORT).show();
                praiseCount--;
                praiseByMe = 0;
            }

            newsList.get(praisePosition).setPraise_num(praiseCount);
            newsList.get(praisePosition).setPraise_byMe(praiseByMe);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set from its
            // minimum size first, or nothing would be drawn.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            praiseCountView.setCompoundDrawables(icon, null, null, null);
            praiseCountView.setText("" + praiseCount);
        }
    }
}

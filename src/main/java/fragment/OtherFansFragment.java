/*
 * Builds a plain ListView whose adapter reports row and button taps back to this fragment, then
 * asks getListUrl for the list of the user named by the activity's "id" extra. ListCallback keeps
 * the answer in fansList and passes it to the adapter, so every index a tap reports is looked up
 * in that list. A button tap records its row in position and posts follow_id. FollowStateCallback
 * then flips that row's state and redraws.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.FansListAdapter;
import app.util.ApiConstants;

import bean.FansBean;

import com.example.wls.demo.OtherPeopleActivity;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 他的粉丝：AboutHeActivity 的第二页，列出 intent 里 "id" 那个用户的粉丝（myFans 带 id）。
 * 点一行打开那人的主页；点按钮关注/取消关注那人，按钮随每人的 state 变化。
 * OtherAttentionFragment 只换了接口地址。
 */
public class OtherFansFragment extends Fragment implements FansListAdapter.OnFansActionListener {
    private FansListAdapter adapter;
    private List<FansBean> fansList;
    /**
     * Row of the most recent attention tap. FollowStateCallback reads it when the answer arrives,
     * so the flip lands on whichever row was tapped last.
     */
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new FansListAdapter(fansList);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        loadList();
        return listView;
    }

    /**
     * Package-private so that OtherAttentionFragment can swap the endpoint. loadList calls it on
     * every load.
     */
    String getListUrl() {
        return ApiConstants.Endpoints.myFansUrl;
    }

    private void loadList() {
        HttpParams params = new HttpParams();
        // The user whose list is shown comes from the hosting activity's intent extra "id", not
        // from fragment arguments.
        params.put("id", getActivity().getIntent().getStringExtra("id"));
        new ApiRequest(getListUrl()).get(params,
                new ListCallback<List<FansBean>>(new TypeToken<List<FansBean>>() {}.getType()), false);
    }

    @Override
    public void onFansClick(int index) {
        startActivity(new Intent(getActivity(), OtherPeopleActivity.class).putExtra("id", fansList.get(index).getUser_id()));
    }

    @Override
    public void onAttentionClick(int index, TextView button) {
        position = index;
        HttpParams params = new HttpParams();
        // The follow endpoint takes the row user's id, and the same call serves both follow and
        // unfollow.
        params.put("follow_id", fansList.get(index).getUser_id());
        new ApiRequest(ApiConstants.Endpoints.followUrl).post(params, new FollowStateCallback<String>(String.class), false);
    }

    private class ListCallback<T> extends JsonCallback<T> {
        public ListCallback(java.lang.reflect.Type type) {
            super(type);
        }

        @Override
        public void onResponse(boolean isFromCache, T body, Request request, @Nullable Response response) {
            // Each answer replaces the kept list, and the adapter gets that same list, so later
            // index lookups match the rows on screen.
            fansList = (List<FansBean>) body;
            adapter.setFans(fansList);
        }
    }

    /**
     * 关注接口是开关：成功后把这一行的 state 在 0 和 1 之间翻转，按钮随之重画。
     */
    private class FollowStateCallback<T> extends JsonCallback<T> {
        public FollowStateCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            fansList.get(position).setState(fansList.get(position).getState() == 0 ? 1 : 0);
            // Only the bean's state changed, so notifying the adapter is enough to redraw that
            // row's button from it.
            adapter.notifyDataSetChanged();
        }
    }
}

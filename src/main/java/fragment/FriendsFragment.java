/*
 * Shows the friends list for the chosen city and writes the friend count into a view owned by the
 * host activity. initView binds the list and adapter and publishes this instance through the
 * static instance field. initData then sets the city-select listener, requests the friends list
 * and sets the item click listener. Each response is parsed by FriendJsonParser and replaces the
 * adapter's data.
 */
package fragment;

import app.adapter.FriendListAdapter;
import app.util.ApiConstants;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;
import base.FriendJsonParser;

import bean.FriendBean;

import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;

import custem.CitySelect;
import custem.ClickCity;

import httputils.request.ApiRequest;
import httputils.callback.JsonCallback;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Friends list with city selection.
 */
public class FriendsFragment extends BaseFragment {

    /**
     * Set in initView and cleared in onDestroy(); null whenever no view is alive.
     */
    public static FriendsFragment instance = null;

    private CitySelect citySelect;
    ClickCity clickCity;
    ListView friendListView;
    FriendListAdapter friendAdapter;
    private List<FriendBean> friends;
    public TextView friendNumView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the activity's layout, not this fragment's, so the host layout must contain
        // friend_num; by this callback the activity's views exist.
        friendNumView = (TextView) getActivity().findViewById(R.id.friend_num);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.friends_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        instance = this;

        citySelect = (CitySelect) view.findViewById(R.id.city_select);
        clickCity = (ClickCity) view.findViewById(R.id.click_city);

        friendListView = (ListView) view.findViewById(R.id.friden_list);
        friendAdapter = new FriendListAdapter(getActivity());
        friendListView.setAdapter(friendAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        citySelect.setOnSelectListener(new CitySelectListener(this));

        requestFriends();

        friendListView.setOnItemClickListener(new FriendItemClickListener(this));
    }

    public void requestFriends() {
        // The body is requested as a String and parsed by hand in FriendsCallback.
        new ApiRequest(ApiConstants.Endpoints.friendsUrl).get(new HttpParams(),
                new FriendsCallback<>(String.class), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    private class FriendsCallback<T> extends JsonCallback<T> {

        public FriendsCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(boolean fromCache, T body, Request request, @Nullable Response response) {
            friends = FriendJsonParser.parseFriends(body.toString());
            friendAdapter.setData(friends);
            // The shown count is the number of friends (type 1); the letter header rows are left out.
            int count = 0;
            for (FriendBean friend : friends) {
                if (friend.getType() == 1) {
                    count++;
                }
            }
            // Example: entries of types 1, 0 and 1 show 2. friendNumView must already have been
            // found in onActivityCreated.
            friendNumView.setText("" + count);
        }
    }
}

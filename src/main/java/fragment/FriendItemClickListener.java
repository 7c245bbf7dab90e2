/*
 * Opens the profile screen for a tapped friend row. It reads the FriendBean at that adapter
 * position and passes its user id as the id extra to OtherPeopleActivity.
 */
package fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import bean.FriendBean;

import com.example.wls.demo.OtherPeopleActivity;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendsFragment fragment;

    FriendItemClickListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires friendAdapter to hold FriendBean items; any other item type throws
        // ClassCastException here.
        FriendBean item = (FriendBean)this.fragment.friendAdapter.getItem(position);
        this.fragment.startActivity((new Intent(this.fragment.getActivity(), OtherPeopleActivity.class)).putExtra("id", item.getUser_id()));
    }
}

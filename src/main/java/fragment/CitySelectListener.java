/*
 * Reacts to a city pick by showing its text and scrolling the friend list to the matching section.
 */
package fragment;

import custem.CitySelect;

class CitySelectListener implements CitySelect.OnCitySelectListener {
    final FriendsFragment fragment;

    CitySelectListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitySelected(int index, String text) {
        this.fragment.clickCity.setText(text);
        // indexOfLabel returns -1 when no section carries that label, and then the list does not
        // move; otherwise the row is scrolled to the top with offset 0.
        int position = this.fragment.friendAdapter.indexOfLabel(text);
        if(position != -1) {
            this.fragment.friendListView.smoothScrollToPositionFromTop(position, 0);
        }

    }
}

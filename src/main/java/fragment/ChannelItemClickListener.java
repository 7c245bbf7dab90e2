/*
 * Handles taps on the selected-channel grid by giving the tapped position to
 * MoveToOtherChannelTask, which moves that channel back to the category list.
 */
package fragment;

import android.view.View;
import android.widget.AdapterView;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final CaegoryFragment fragment;

    ChannelItemClickListener(CaegoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.getActivity().runOnUiThread(new MoveToOtherChannelTask(this, position));
    }
}

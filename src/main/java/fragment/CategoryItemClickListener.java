/*
 * Handles taps on the category grid. In edit mode it moves the tapped channel into the selected
 * list; otherwise it records the tapped position. Either way it marks the fragment changed and
 * applies changes.
 */
package fragment;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CaegoryFragment fragment;

    CategoryItemClickListener(CaegoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.hasChanged = true;
        if(fragment.editMode) {
            // Position 0 is not moved. Clicks arrive on the UI thread, so runOnUiThread runs the
            // move at once, before applyChanges.
            if(position != 0) {
                fragment.getActivity().runOnUiThread(new MoveToMyChannelTask(this, position));
            }
        } else {
            fragment.keepSelection = true;
            fragment.selectedPosition = position;
        }

        fragment.applyChanges();
    }
}

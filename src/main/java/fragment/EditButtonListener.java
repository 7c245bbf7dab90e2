package fragment;

import android.view.View;

/**
 * Click listener for the "编辑 (edit)" button — toggles edit mode
 * on the channel adapter and applies the changes.
 */
class EditButtonListener implements View.OnClickListener {

    final CaegoryFragment owner;

    EditButtonListener(CaegoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The button label always names the action the next tap performs.
        if (owner.editMode) {
            owner.editMode = false;
            owner.editButton.setText("编辑");
        } else {
            owner.editMode = true;
            owner.editButton.setText("完成");
        }

        owner.channelAdapter.setEditMode(owner.editMode);
        // The adapter gets the new mode first, so the redraw in applyChanges reflects it.
        owner.applyChanges();
    }
}

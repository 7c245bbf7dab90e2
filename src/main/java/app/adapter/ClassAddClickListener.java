/*
 * Forwards a tap on a class row's add control to the owning ClassListAdapter's addListener, with
 * the row position fixed when the listener was made.
 */
package app.adapter;

import android.view.View;

class ClassAddClickListener implements View.OnClickListener {
    final ClassListAdapter owner;
    final int position;

    ClassAddClickListener(ClassListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.addListener.onAddClick(position);
    }

}

/*
 * Passes a tap on a fan row's container to the owning FansAdapter's actionListener as onFansClick,
 * with the row position captured at bind time.
 */
package app.adapter;

import android.view.View;

class FansItemClickListener implements View.OnClickListener {
    final FansAdapter owner;
    final int position;

    FansItemClickListener(FansAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.actionListener.onFansClick(position);
    }
}

/*
 * Forwards a tap on a draft row's edit button to the adapter's listener as onEdit with the row's
 * position, doing nothing while no listener is set.
 */
package app.adapter;

import android.view.View;

// 草稿编辑回调
class DraftEditClickListener implements View.OnClickListener {

    final DraftBoxAdapter adapter;
    final int position;

    DraftEditClickListener(DraftBoxAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onEdit(position);
    }
}

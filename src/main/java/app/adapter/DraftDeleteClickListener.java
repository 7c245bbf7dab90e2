/*
 * Forwards a tap on a draft row's delete button to the adapter's listener as onDelete with the
 * row's bound position.
 */
package app.adapter;

import android.view.View;

// 草稿删除回调
class DraftDeleteClickListener implements View.OnClickListener {

    final DraftBoxAdapter adapter;
    final int position;

    DraftDeleteClickListener(DraftBoxAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDelete(position);
    }
}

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
        // Requires setListener to have been called, because the listener is used here without a
        // null check.
        adapter.listener.onEdit(position);
    }
}

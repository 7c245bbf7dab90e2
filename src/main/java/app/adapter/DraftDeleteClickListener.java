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
        // If no listener has been set, the click is dropped silently.
        if (adapter.listener != null)
            adapter.listener.onDelete(position);
    }
}

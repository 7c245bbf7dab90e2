package app.adapter;

import android.view.View;

/**
 * 评论整行：把这一条评论的位置交给 CommentListAdapter 的监听（打开评论详情）。
 */
class CommentItemClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;

    CommentItemClickListener(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // adapter.listener must be set before a click arrives.
        adapter.listener.onItem(position);
    }
}

package app.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

        final ClearCancelListener2 adapter;
        final int position;
        final ClearCancelListener2.ReplyViewHolder holder;

        ReplyClickListener(ClearCancelListener2 adapter, int position, ClearCancelListener2.ReplyViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Reports the position and the holder's clickView captured when the row was bound;
            // adapter.listener must be set before a click arrives.
            adapter.listener.onReplyClick(position,holder.clickView);
        }

    }

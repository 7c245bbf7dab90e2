package app.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

        final FansAdapter2 adapter;
        final int position;
        final FansAdapter2.FansViewHolder holder;

        ReplyClickListener(FansAdapter2 adapter, int position, FansAdapter2.FansViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Reports the position and the holder's attentionButton captured when the row was bound;
            // adapter.listener must be set before a click arrives.
            adapter.listener.onAttentionClick(position,holder.attentionButton);
        }

    }

package app.adapter;

import android.view.View;

class FansListAttentionClickListener implements View.OnClickListener {

        final FansListAdapter adapter;
        final int position;
        final FansListAdapter.FansViewHolder holder;

        FansListAttentionClickListener(FansListAdapter adapter, int position, FansListAdapter.FansViewHolder holder) {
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

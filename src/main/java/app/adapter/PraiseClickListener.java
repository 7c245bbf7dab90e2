/*
 * Relays a tap on a news row's praise view to the adapter's PraiseListener, passing the position
 * and praise view captured at bind time. Taps are dropped while no listener is set.
 */
package app.adapter;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {

        final NewsAdapter adapter;
        final int position;
        final NewsAdapter.NewsViewHolder holder;

        PraiseClickListener(NewsAdapter adapter, int position, NewsAdapter.NewsViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (adapter.praiseListener != null) {
                adapter.praiseListener.onPraise(position, holder.praiseView);
            }
        }

    }

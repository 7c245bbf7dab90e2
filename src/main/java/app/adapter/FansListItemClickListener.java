/*
 * Forwards a click on a fan row to the adapter's listener as onFansClick, with the position
 * captured at bind time. That listener is read without a null check, so it must be set before any
 * click.
 */
package app.adapter;

import android.view.View;

class FansListItemClickListener implements View.OnClickListener {

        final FansListAdapter adapter;
        final int position;

        FansListItemClickListener(FansListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.listener.onFansClick(position);
        }

    }

package app.adapter;

import android.view.View;

class IndexClickListener implements View.OnClickListener {

        final FansAdapter2 adapter;
        final int position;

        IndexClickListener(FansAdapter2 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reports the position captured when the row was bound; adapter.listener must be set
            // first.
            adapter.listener.onFansClick(position);
        }

    }

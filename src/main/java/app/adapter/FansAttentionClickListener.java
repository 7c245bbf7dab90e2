/*
 * Relays a tap on a fan row's attention button to the owning FansAdapter's actionListener. It
 * passes the bound position and the button itself, fetched from the holder and cast to TextView.
 * The adapter field is read at click time, so whichever listener was set last is called.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import base.MultiTypeAdapter;

import com.example.wls.demo.R;

class FansAttentionClickListener implements View.OnClickListener {
    final FansAdapter owner;
    final int position;
    final MultiTypeAdapter.MultiTypeViewHolder holder;

    FansAttentionClickListener(FansAdapter owner, int position, MultiTypeAdapter.MultiTypeViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        owner.actionListener.onAttentionClick(position, (TextView) holder.getView(R.id.attention_btn));
    }

}

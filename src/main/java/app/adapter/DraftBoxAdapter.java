/*
 * Shows saved drafts as rows with a title, a formatted save time, and delete and edit buttons.
 * Button taps become position-based calls on an OnDraftActionListener set by the host, through
 * small listener objects created on each bind. The host supplies the list in the constructor or
 * later through setDrafts.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import db.PushCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DraftBoxAdapter extends BaseAdapter {

    /**
     * Set by the host through setListener; read by the per-row click listeners when a button is
     * tapped.
     */
    public OnDraftActionListener listener;
    private List<PushCache> drafts;

    public void setListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    public interface OnDraftActionListener {
        void onDelete(int position);

        void onEdit(int position);
    }

    public DraftBoxAdapter(List<PushCache> drafts) {
        this.drafts = drafts;
    }

    /**
     * Null is ignored and keeps the current list; otherwise the list is replaced and the rows are
     * redrawn.
     */
    public void setDrafts(List<PushCache> drafts) {
        if (drafts != null) {
            this.drafts = drafts;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return drafts == null ? 0 : drafts.size();
    }

    @Override
    public Object getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftViewHolder viewHolder;
        // Inflates and builds the holder only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_draft_box, null);
            viewHolder = new DraftViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DraftViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(drafts.get(position).getTitle());
        // The draft's getCurrent_time value is taken as milliseconds since the epoch and shown in
        // the device's default time zone as year-month-day hour:minute.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(drafts.get(position).getCurrent_time()));
        viewHolder.time.setText(date);
        // New listeners are made on each bind so that a recycled row reports the position it now
        // shows, not the one it was first built for.
        viewHolder.deleteButton.setOnClickListener(new DraftDeleteClickListener(this, position));
        viewHolder.modifyButton.setOnClickListener(new DraftEditClickListener(this, position));
        return convertView;
    }

    class DraftViewHolder {
        TextView title, time, deleteButton, modifyButton;

        public DraftViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.box_title);
            time = (TextView) itemView.findViewById(R.id.box_time);
            deleteButton = (TextView) itemView.findViewById(R.id.box_delete);
            modifyButton = (TextView) itemView.findViewById(R.id.box_modify);
        }
    }
}

/*
 * Backs a side menu of plain strings in which the selected index is drawn on a white background
 * and every other row on a different colour. Rows are recycled through a LeftMenuViewHolder tag.
 * The background is set again on each bind, so a recycled row never keeps an old highlight.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.R;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    /**
     * Starts at 0, so the first item is highlighted before any selection is made.
     */
    private int selectedIndex = 0;

    public LeftMenuAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list before the new
     * highlight shows.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LeftMenuViewHolder holder;
        if (convertView != null) {
            holder = (LeftMenuViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_left_item, null);
            holder = new LeftMenuViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text_id);
            convertView.setTag(holder);
        }

        holder.label.setText(items.get(position));


        if (selectedIndex == position) {
            holder.label.setBackgroundColor(Color.WHITE);
        } else {
            holder.label.setBackgroundColor(Color.parseColor("#F3F3F3"));
        }
        return convertView;
    }

    public class LeftMenuViewHolder {
        TextView label;
    }
}

/*
 * Backs a grid of channel names in which row 0 is styled apart and can never show a delete icon,
 * edit mode shows delete icons on the other rows, and one selected index is drawn with a blank
 * label. The shared list changes only through removeChannel and moveChannel. Those two methods,
 * like the mode and selection setters, call notifyDataSetChanged so the grid redraws at once.
 * moveChannel also moves the selection to the target index.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ChannelBean;

import com.example.wls.demo.R;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    private List<ChannelBean> channels;
    private Context context;
    private boolean editMode;
    /**
     * Index whose label is drawn empty; -1 matches no row, so it means no selection.
     */
    private int selectedPosition = -1;

    /**
     * Leaves the list and context null, so getCount and getView work only after the two-argument
     * constructor.
     */
    public ChannelAdapter() {

    }

    public ChannelAdapter(Context context, List<ChannelBean> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setEditMode(boolean mode){
        editMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChannelViewHolder holder;

        if (convertView != null) {
            holder = (ChannelViewHolder) convertView.getTag();
        } else {
            holder = new ChannelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gridview1,null);
            convertView.setTag(holder);
            holder.label = (TextView) convertView.findViewById(R.id.grid_text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.image_delect);
        }

        // Row 0 always hides its delete icon and keeps its own text colour, whatever the edit
        // mode.
        if (position == 0){
            holder.deleteButton.setVisibility(View.GONE);
            holder.label.setTextColor(Color.parseColor("#3995EA"));
        }else{
            holder.deleteButton.setVisibility(editMode ? View.VISIBLE :View.GONE);
            holder.label.setTextColor(Color.parseColor("#333333"));
        }
        // The selected row keeps its slot but shows no text.
        if(position != selectedPosition) {
            holder.label.setText(channels.get(position).getName());
        }else {
            holder.label.setText("");
        }
        holder.label.setGravity(Gravity.CENTER);
        // Reuses the label's view id to carry the position; recycled rows reach their views
        // through the tag, so reuse does not depend on the original id.
        holder.label.setId(position);
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void removeChannel(int index){
        channels.remove(index);
        notifyDataSetChanged();
    }

    public void moveChannel(int from,int to){
        // Only id and name are copied into the new bean. The insert happens before the removal,
        // which shifts indices. Moving 1 to 3 in [A,B,C,D,E] adds the copy at 4, giving
        // [A,B,C,D,B',E]; removing index 1 then leaves B' at index 3. Moving 3 to 1 adds at 1 and
        // then removes the old item, which now sits at 4. When from equals to, the list is
        // untouched but the selection still moves.
        ChannelBean bean = new ChannelBean();
        bean.setId(channels.get(from).getId());
        bean.setName(channels.get(from).getName());
        if(from<to){
            channels.add(to+1,bean);
            channels.remove(from);
        }else if(from>to){
            channels.add(to,bean);
            channels.remove(from+1);
        }
        selectedPosition = to;
        notifyDataSetChanged();
    }

    class ChannelViewHolder {
        TextView label;
        ImageView deleteButton;
    }
}

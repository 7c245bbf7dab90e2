/*
 * Shows the name of each AllClassBean in a grid cell inflated from adapter_gridview2, using the
 * context given at construction. setChannels replaces the list and redraws, and a null list
 * reports zero cells.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.AllClassBean;

import com.example.wls.demo.R;

import java.util.List;

/**
 * adapter for the channel grid
 */
public class ChannelGridAdapter extends BaseAdapter {
    private Context context;
    private List<AllClassBean> channels;//GridView中的数据

    public ChannelGridAdapter(Context context, List<AllClassBean> channels) {
        this.context = context;
        this.channels = channels;
    }

    /**
     * 刷新频道数据
     */
    public void setChannels(List<AllClassBean> channels){
        // Null input is ignored, so the current channels stay on screen.
        if(channels != null){
            this.channels = channels;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the bean itself; an index outside the list fails the way List.get does.
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelGridHolder holder;
        // A recycled cell's tag supplies its holder; a new cell is inflated and tagged only when
        // none is passed in.
        if (view != null){
            holder = (ChannelGridHolder) view.getTag();
        }else {
            holder = new ChannelGridHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_gridview2,null);
            holder.nameView = (TextView) view.findViewById(R.id.text_channel);
            view.setTag(holder);
        }
        holder.nameView.setText(channels.get(i).getName());
        return view;
    }

    public class ChannelGridHolder {
        TextView nameView;
    }
}

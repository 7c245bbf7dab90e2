/*
 * Lists the names of ChannelBean entries in grid cells from adapter_gridview2, the same cell
 * layout ChannelGridAdapter uses. The channel list and context come only from the two-argument
 * constructor. The adapter itself never calls notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.ChannelBean;

import com.example.wls.demo.R;

import java.util.List;

public class SelectedChannelAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelBean> channels;
    /**
     * Sets no fields, leaving context and channels null.
     */
    public SelectedChannelAdapter() {
    }

    public SelectedChannelAdapter(Context context, List<ChannelBean> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelItemHolder holder;
        // A recycled cell's tag supplies its holder; a new cell is inflated and tagged only when
        // none is passed in.
        if (view != null){
            holder = (ChannelItemHolder) view.getTag();
        }else {
            holder = new ChannelItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_gridview2,null);
            holder.nameView = (TextView) view.findViewById(R.id.text_channel);
            view.setTag(holder);
        }
        holder.nameView.setText(channels.get(i).getName());

        return view;
    }

    public class ChannelItemHolder {
        TextView nameView;
    }
}

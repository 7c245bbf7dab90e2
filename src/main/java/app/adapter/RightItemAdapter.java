/*
 * Shows each string of a list in a row from adapter_right_item, inflated with the context passed
 * in. The list is fixed at construction and has no setter. A recycled row reuses the
 * RightItemHolder in its tag to reach its text view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.R;

import java.util.List;

/**
 * adapter for simple text items
 */
public class RightItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    public RightItemAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RightItemHolder holder;
        // Only a missing view triggers inflation and tagging; otherwise the holder comes from the
        // tag.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_right_item, null);
            holder = new RightItemHolder();
            holder.textView = (TextView) view.findViewById(R.id.text_item);
            view.setTag(holder);
        }else {
            holder = (RightItemHolder) view.getTag();
        }
        holder.textView.setText(items.get(i));
        return view;
    }

    public class RightItemHolder {
        TextView textView;
    }
}

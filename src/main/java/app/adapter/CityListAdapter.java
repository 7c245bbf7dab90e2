/*
 * Shows one row per pinyin group: a header with the group's pinyin and a container holding one
 * inflated text view per city in that group. Rows are recycled through the CityViewHolder tag.
 * setCities swaps the whole list and redraws.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CityBean;

import com.example.wls.demo.R;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
    private static final String TAG = "print";
    private List<CityBean> cities;
    private Context context;

    public CityListAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be bound before any data is set.
        return cities == null ? 0:cities.size();
    }

    public void setCities(List<CityBean> cities) {
        // A null argument is ignored and the old list stays shown.
        if (cities != null) {
            this.cities = cities;
            notifyDataSetChanged(); //动态刷新页面
        }
    }
    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        //正常加载城市条目View，并通过ViewHolder对控件进行存储
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_lab, null);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.pinyinView.setText(cities.get(position).getPinyin());
        // A recycled row still holds the previous group's city views, so they are cleared before
        // this group's cities are added.
        holder.cityContainer.removeAllViews();

        for (int i = 0; i < cities.get(position).getCity().size(); i++) {
            // A fresh city view is inflated for every city on every bind; a group with no cities
            // shows only its header.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_city_list, null);
            TextView textView = (TextView) view.findViewById(R.id.city_shortname);

            textView.setText(cities.get(position).getCity().get(i).getShortname());
            holder.cityContainer.addView(view);
        }
        return convertView;
    }

    class CityViewHolder {
        TextView pinyinView;
        LinearLayout cityContainer;

        public CityViewHolder(View itemView) {
            pinyinView = (TextView)itemView.findViewById(R.id.pinyin_id);
            cityContainer = (LinearLayout)itemView.findViewById(R.id.linear);
        }
    }


}

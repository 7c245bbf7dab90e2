/*
 * Binds each hot city's short name into a single-layout row through MultiTypeAdapter's view
 * holder.
 */
package app.adapter;

import android.content.Context;

import base.MultiTypeAdapter;

import bean.HotCityBean;

import com.example.wls.demo.R;

public class HotCityAdapter extends MultiTypeAdapter<HotCityBean>{


    public HotCityAdapter(Context context) {
        super(context, R.layout.adapter_hotcity);
    }

    @Override
    public void convert(MultiTypeViewHolder viewHolder, HotCityBean bean, int position) {
        viewHolder.setText(R.id.text_hotcity,bean.getShortname());
    }

}

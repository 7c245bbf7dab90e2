package fragment;

import android.view.View;
import android.widget.AdapterView;

import bean.HotCityBean;

class HotCityClickListener implements AdapterView.OnItemClickListener {
    final CityHeadFragment fragment;

    HotCityClickListener(CityHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        HotCityBean item = (HotCityBean)this.fragment.hotCityAdapter.getItem(position);
        String id = item.getId();
        String shortname = item.getShortname();
        // The label updates even when no listener is set. The listener receives the id together
        // with the shortname.
        this.fragment.clickCityView.setText(shortname);
        // transmitListener is optional.
        if(this.fragment.transmitListener != null) {
            this.fragment.transmitListener.onHotCitySelected(id, shortname);
        }

    }
}

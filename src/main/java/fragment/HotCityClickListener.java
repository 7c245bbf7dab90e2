/*
 * Handles a tap in the header's hot-city grid. The chosen city's short name is shown in the
 * header's city view, and its id and short name are forwarded to the header's listener.
 */
package fragment;

import android.view.View;
import android.widget.AdapterView;

import bean.HotCityBean;

class HotCityClickListener implements AdapterView.OnItemClickListener {
    final CityListHeader header;

    HotCityClickListener(CityListHeader header) {
        this.header = header;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        HotCityBean item = (HotCityBean)this.header.hotCityAdapter.getItem(position);
        String id = item.getId();
        String shortname = item.getShortname();
        // The text is set before the listener runs, so the listener already sees the updated view.
        this.header.clickCityView.setText(shortname);
        // transmitListener is optional.
        if(this.header.transmitListener != null) {
            this.header.transmitListener.onHotCitySelected(id, shortname);
        }

    }
}

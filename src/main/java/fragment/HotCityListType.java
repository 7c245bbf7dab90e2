/*
 * Captures the generic type List<HotCityBean> through a TypeToken subclass, so Gson can
 * deserialize a JSON array of hot cities.
 */
package fragment;

import bean.HotCityBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HotCityListType extends TypeToken<List<HotCityBean>> {
    final CityListHeader header;

    HotCityListType(CityListHeader header) {
        this.header = header;
    }
}

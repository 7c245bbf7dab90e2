/*
 * Reacts to a city chosen in the CitySelect widget by showing its name in clickCity and scrolling
 * the list to the matching row.
 */
package com.example.wls.demo;

import custem.CitySelect;

class CitySelectListener implements CitySelect.OnCitySelectListener {
    final CityActivity.CityListCallback callback;

    CitySelectListener(CityActivity.CityListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCitySelected(int id, String name) {
        callback.activity.clickCity.setText(name);
        // i + 1 skips the header row at list position 0.
        for (int i = 0; i < callback.activity.cityNames.size(); i++) {
            if (callback.activity.cityNames.get(i).equals(name))
                callback.activity.cityList.smoothScrollToPositionFromTop(i + 1, 0);
        }
    }
}

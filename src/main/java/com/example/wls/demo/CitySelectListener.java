package com.example.wls.demo;

import custem.CitySelect;

class CitySelectListener implements CitySelect.OnCitySelectListener {
    final CityActivity.CityListCallback adapter;

    CitySelectListener(CityActivity.CityListCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCitySelected(int id, String name) {
        adapter.activity.clickCity.setText(name);
        for (int i = 0; i < adapter.activity.cityNames.size(); i++) {
            if (adapter.activity.cityNames.get(i).equals(name))
                adapter.activity.cityList.smoothScrollToPositionFromTop(i + 1, 0);
        }
    }
}

/*
 * When a hot city in the list header is picked, puts its id and name on the activity's intent,
 * returns result code 2 and closes the activity.
 */
package com.example.wls.demo;

import android.content.Intent;

import fragment.CityListHeader;

class CityPickListener implements CityListHeader.HotCityTransmitListener {
    final CityActivity activity;

    CityPickListener(CityActivity cityActivity) {
        activity = cityActivity;
    }

    @Override
    public void onHotCitySelected(String id, String name) {
        Intent intent = activity.getIntent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.setResult(2, intent);
        activity.finish();
    }
}

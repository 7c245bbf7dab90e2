/*
 * Handles a tap on a row of the city list. Taps on the header and on letter-index rows are
 * ignored. Otherwise it puts the city's id and name on the activity's own intent, sets result code
 * 2 and finishes the activity.
 */
package com.example.wls.demo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity.CityListCallback callback;

    CityItemClickListener(CityActivity.CityListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list's header, not a city row.
        if (position == 0)
            return;
        // Position 0 is taken by the header, so a tap at position 1 reads index 0 of cityIds and
        // nameAdapter. Both lists must stay in the same order.
        String city_id=callback.activity.cityIds.get(position - 1);
        String city_name = callback.activity.nameAdapter.getItem(position - 1);
        // A name equal to a LETTERS entry is a section-letter row, so the tap is ignored.
        for (int i = 0; i < CityActivity.LETTERS.length; i++) {
            if (city_name.equals(CityActivity.LETTERS[i]))
                return;
        }
        Intent intent = callback.activity.getIntent();
        intent.putExtra("id",city_id);
        intent.putExtra("name", city_name);
        callback.activity.setResult(2,intent);
        callback.activity.finish();
    }
}

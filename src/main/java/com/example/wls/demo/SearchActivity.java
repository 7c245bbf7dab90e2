/*
 * Search screen showing a fixed layout; any view routed to btnClick just closes it.
 */
package com.example.wls.demo;

import android.view.View;

import base.BaseActivity;

public class SearchActivity extends BaseActivity {
    @Override
    protected int getViewResid() {
        return R.layout.activity_search_layout;
    }

    public void btnClick(View view) {
        finish();
    }
}

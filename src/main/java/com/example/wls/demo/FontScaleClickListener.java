/*
 * Applies the font size picked in the settings dialog: the chosen row sets fontScale and the
 * label, the display metrics are rescaled, resources are updated, and the label text is saved to
 * preferences.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

import app.util.AppPreferences;

/**
 * 字体大小的对话框的展开的点击事件
 */

class FontScaleClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    FontScaleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Rows 0 to 3 map to 0.85, 1.0, 1.15 and 1.3; any other row leaves both the scale and the
        // label as they were.
        if (position == 0) {
            activity.configuration.fontScale = 0.85F;
            activity.textSizeView.setText("小");
        } else if (position == 1) {
            activity.configuration.fontScale = 1.0F;
            activity.textSizeView.setText("中");
        } else if (position == 2) {
            activity.configuration.fontScale = 1.15F;
            activity.textSizeView.setText("大");
        } else if (position == 3) {
            activity.configuration.fontScale = 1.3F;
            activity.textSizeView.setText("超大");
        }
        // scaledDensity must follow fontScale for sp sizes to change, e.g. density 3.0 at scale
        // 1.15 gives 3.45.
        activity.displayMetrics.scaledDensity = activity.configuration.fontScale * activity.displayMetrics.density;
        activity.getBaseContext().getResources().updateConfiguration(activity.configuration, activity.displayMetrics);
        AppPreferences.getInstance().setStateSize(activity.textSizeView.getText().toString());
        dialog.dismiss();
    }
}

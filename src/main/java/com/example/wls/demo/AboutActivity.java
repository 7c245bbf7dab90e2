/*
 * Shows the about screen: it sets the title, rewrites the description text from full-width to
 * half-width characters, and shows the installed version name read from the package manager, while
 * btnClick closes the screen on the back button.
 */
package com.example.wls.demo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import view.MyTextView;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected int getViewResid() {
        return R.layout.setting_about_layout;
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back://返回
                finish();
                break;
        }
    }

    @Override
    public void init() {
        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.about));
        MyTextView mtv = (MyTextView) findViewById(R.id.text_describe);
        // The description is passed through ToDBC so full-width letters, digits and punctuation
        // from the layout text display as their ASCII forms.
        mtv.setText(ToDBC((String) mtv.getText()));
        //获取当前版本号
        TextView version = (TextView) findViewById(R.id.version);
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
            version.setText("版本：" + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails the version view keeps whatever text the layout gave
            // it.
            e.printStackTrace();
        }
    }

    /**
     * 全角转半角
     *
     * @param input String. 要转为半角的字符串
     * @return String 半角字符串.
     */
    public static String ToDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // Full-width forms U+FF01 to U+FF5E sit exactly 65248 (0xFEE0) above their ASCII
                // counterparts, e.g. U+FF21 (65313) minus 65248 gives 65, 'A'; the ideographic
                // space U+3000 lies outside that block, so it is mapped to a space separately
                // above.
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

}

/*
 * Shows the current user's friends, following and fans lists as three ViewPager pages, each
 * reached by tapping its label. initViews looks up the views and attaches an anonymous adapter
 * over a fixed array of three fragments. btnClick maps the back button to finish and each label to
 * its page index.
 */
package com.example.wls.demo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import fragment.FriendsFragment;
import fragment.OtherAttentionFragment;
import fragment.OtherFansFragment;

public class AboutmyActivity extends FragmentActivity {
    private static final String PRINT_TAG = "print";
    private TextView titleView;
    private TextView friendsText;
    private TextView attentionText;
    private View contentView;
    private ViewPager viewPager;
    private TextView fansText;
    private WindowManager windowManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutmy_layout);
        initViews();

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_view);
        friendsText = (TextView) findViewById(R.id.friends_text);
        attentionText = (TextView) findViewById(R.id.attention_text);
        fansText = (TextView) findViewById(R.id.fans_text);
        contentView = findViewById(R.id.view);
        viewPager = (ViewPager) findViewById(R.id.aboutmy_viewpager);
        // Array order defines page indices 0, 1 and 2 used by btnClick; it is final so the
        // anonymous adapter can capture it.
        final Fragment[] pages = {new FriendsFragment(), new OtherAttentionFragment(), new OtherFansFragment()};
        // FragmentPagerAdapter keeps created pages in the fragment manager and calls getItem only
        // for a page it has not yet added, so each fragment here is used once per position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                // The page count is fixed at the array length, three.
                return pages.length;
            }
        });
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.friends_text:
                viewPager.setCurrentItem(0);
                break;
            case R.id.attention_text:
                viewPager.setCurrentItem(1);
                break;
            case R.id.fans_text:
                viewPager.setCurrentItem(2);
                break;
        }
    }


}

/*
 * Shows another user's following and fans lists as two ViewPager pages, with two tab labels and an
 * indicator view beneath them. onCreate must call initViews before initPager: initViews creates
 * the shared fragments list and hands it to the adapter, and initPager fills that same list before
 * attaching the adapter, so the adapter sees both pages. The starting page comes from the
 * "current" intent extra. Scroll callbacks move the indicator, recolor the labels and retitle the
 * screen, and tapping a label selects its page.
 */
package com.example.wls.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import fragment.OtherAttentionFragment;
import fragment.OtherFansFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 他的相关信息，即关注，粉丝
 */
public class AboutHeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    private TextView titleView;
    private TextView attentionText;
    private TextView fansText;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Index order must match the fragments added in initPager: 0 is following, 1 is fans.
     */
    private String[] titles = {"关注", "粉丝"};
    private TabPagerAdapter adapter;
    private View otherView;
    private WindowManager windowManager;
    private int screenWidth;
    /**
     * Page index to open first; -1 when the intent carries no "current" extra.
     */
    private int currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_he_layout);
        initViews();
        initPager();
    }

    private void initViews() {
        Intent intent=getIntent();
        currentItem=intent.getIntExtra("current",-1);
        fragments = new ArrayList<Fragment>();
        otherView = findViewById(R.id.other_view);
        titleView = (TextView) findViewById(R.id.title_view);
        attentionText = (TextView) findViewById(R.id.he_attention_text);
        fansText = (TextView) findViewById(R.id.he_fans_text);
        viewPager = (ViewPager) findViewById(R.id.he_viewpager);
        adapter = new TabPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used by onPageScrolled to place the indicator under each label.
        screenWidth = windowManager.getDefaultDisplay().getWidth();

    }

    private void initPager() {
        // Adding order fixes the page indices that btnClick and onPageScrolled rely on: 0
        // following, 1 fans.
        fragments.add(new OtherAttentionFragment());
        fragments.add(new OtherFansFragment());
        // The adapter holds this same list, so it reports two pages once they are added above.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentItem);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.he_attention_text:
                viewPager.setCurrentItem(0);
                break;
            case R.id.he_fans_text:
                viewPager.setCurrentItem(1);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while a page is dragged, with position being the leftmost visible
        // page, so the indicator and colors are recomputed each time.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) otherView.getLayoutParams();
        if (position == 0) {
            titleView.setText("他的" + attentionText.getText());
                // E.g. with a 1080 px screen and a 60 px indicator: 270 - 120/3 = 230 px, placing
                // it under the first quarter of the screen.
                layoutParams.leftMargin = screenWidth / 4 - otherView.getWidth() *2/ 3;
            // The current tab gets the blue color; the other tab is greyed in its else branch.
            attentionText.setTextColor(Color.parseColor("#31A4D3"));
        } else {
            attentionText.setTextColor(Color.parseColor("#CCCCCCCC"));
        }

        if (position == 1) {
            titleView.setText("他的"+fansText.getText() );
            // E.g. with 1080 px and a 60 px indicator: 810 - 60 + 30 = 780, which centers the
            // indicator at three quarters of the screen width.
            layoutParams.leftMargin=screenWidth*3/4-otherView.getWidth()+otherView.getWidth()/2;
            fansText.setTextColor(Color.parseColor("#31A4D3"));
        } else {
            fansText.setTextColor(Color.parseColor("#CCCCCCCC"));
        }
        // Setting the params back is what makes the changed margin take effect in layout.
        otherView.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages come from the list passed in by reference, so the count follows items added after
     * construction; titles are looked up by the same index.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private List<Fragment> fragments;
        private String[] titles;

        public TabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
            this.titles = titles;

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles must have at least getCount entries, or this index goes out of bounds.
            return titles[position];
        }
    }

}

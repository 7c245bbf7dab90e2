package com.example.wls.demo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity {

    private final static String PREF_NAME = "my_pref";
    private final static String KEY_GUIDE_SHOWN = "guide_activity";
    public ViewPager pager;
    public ArrayList<View> pages;

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.activity_guide);
        LayoutInflater inflater = LayoutInflater.from(this);
        pages = new ArrayList<View>();
        pages.add(inflater.inflate(R.layout.guide_fragment_0,null));
        pages.add(inflater.inflate(R.layout.guide_fragment_1,null));
        pages.add(inflater.inflate(R.layout.guide_fragment_2,null));
        pager = (ViewPager) findViewById(R.id.guide_viewpage);
        pager.setAdapter(new GuidePagerAdapter());
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            markGuideShown();
            startActivity(new android.content.Intent(GuideActivity.this, MainActivity.class));
            finish();
        }
    };

    final void markGuideShown(){
        SharedPreferences.Editor ed = getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE).edit();
        ed.putString(KEY_GUIDE_SHOWN,"false");
        ed.commit();
    }

    class GuidePagerAdapter extends PagerAdapter{

        @Override
        public int getCount(){
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view,Object object){
            return view == object;
        }

        @Override
        public void destroyItem(View container,int position,Object object){
            ((ViewPager)container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container,int position){
            ((ViewPager)container).addView(pages.get(position));
            if(position ==2){
                Button closeButton = (Button)container.findViewById(R.id.btn_close_guide);
                closeButton.setOnClickListener(closeListener);
            }
            return pages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
        @Override
        public void finishUpdate(View container) {
        }
    };
}

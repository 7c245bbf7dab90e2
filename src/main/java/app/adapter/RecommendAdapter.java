/*
 * Feeds a list view with one title row per NewsBean in news. getCount, getItem and getView all
 * read that one list, and getView reuses a recycled row before setting its text.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.NewsBean;

import com.example.wls.demo.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情页“推荐”列表的 adapter：每行显示一篇推荐文章的标题。列表开始为空。
 */
public class RecommendAdapter extends BaseAdapter {
    /**
     * Starts empty rather than null, so getCount needs no null check. Nothing in this class adds
     * to it, so no rows show.
     */
    private List<NewsBean> news = new ArrayList<NewsBean>();

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below relies on the root of simple_list_item_1 being a TextView; passing
            // parent with false applies its layout params without attaching the row.
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(news.get(position).getTitle());
        return convertView;
    }
}

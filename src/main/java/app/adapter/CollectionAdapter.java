/*
 * Lists saved items in two layouts: one with a cover image, used when the item's image list is
 * non-empty, and a text-only one otherwise. Each getView inflates a new row for the chosen layout.
 * It fills the title, creation time, comment and collect counts, username and avatar through a
 * CollectionViewHolder. Pictures load through ImageLoader with a placeholder. setCollections
 * replaces the list and redraws; a null list is ignored.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.CollectionBean;

import com.example.wls.demo.R;

import imagelib.ImageLoader;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    private List<CollectionBean> collections;
    private Context context;
    private final int imageType = 0;
    private final int textType = 0;

    public CollectionAdapter(Context context, List<CollectionBean> collections) {
        this.context = context;
        this.collections = collections;
    }

    public void setCollections(List<CollectionBean> collections) {
        if (collections != null) {
            this.collections = collections;
            notifyDataSetChanged(); //动态刷新页面
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An item with at least one image URL takes imageType; the image list must be non-null
        // here.
        CollectionBean item = (CollectionBean) getItem(position);
        if(item.getImg_url().size() != 0){
            return imageType;
        }
        switch (0){
            case 0:
                return textType;
            case 1:
                return imageType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared to the list for its recycling pool.
        return 2;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Object getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //根据不同的类型装载不同的布局

        CollectionViewHolder imageHolder = null;
        CollectionViewHolder textHolder = null;
        CollectionBean item = (CollectionBean) getItem(position);


        // Same test as in getItemViewType: any image URL selects the picture layout. A new row is
        // inflated on every call rather than reusing convertView.
        if(collections.get(position).getImg_url().size() != 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_collection1, null);
            imageHolder = new CollectionViewHolder(convertView);
            // Only the picture layout has this view, and the holder constructor leaves imageView
            // unset, so it is looked up here.
            imageHolder.imageView = (ImageView) convertView.findViewById(R.id.url);
            // Only the first image URL is shown; any further ones are not displayed.
            String url = collections.get(position).getImg_url().get(0).getUrl();
            ImageLoader.loadImageWithPlaceholder(context,url,imageHolder.imageView,R.drawable.list_default_image);
            imageHolder.titleView.setText(collections.get(position).getTitle());
            imageHolder.createTimeView.setText(collections.get(position).getCreate_time());
            imageHolder.commentCountView.setText("评论：" + collections.get(position).getCount_comment());
            imageHolder.collectCountView.setText("收藏：" + collections.get(position).getCount_collect());
            imageHolder.usernameView.setText(collections.get(position).getUsername());
            ImageLoader.loadImageWithPlaceholder(context, collections.get(position).getAvatar_url(), imageHolder.avatarView, R.drawable.bendi_icon);
        }else{
            // Text-only layout; imageView stays null in this holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_collection, null);
            textHolder = new CollectionViewHolder(convertView);
            textHolder.titleView.setText(collections.get(position).getTitle());
            textHolder.createTimeView.setText(collections.get(position).getCreate_time());
            textHolder.commentCountView.setText("评论：" + collections.get(position).getCount_comment());
            textHolder.collectCountView.setText("收藏：" + collections.get(position).getCount_collect());
            textHolder.usernameView.setText(collections.get(position).getUsername());
            ImageLoader.loadImageWithPlaceholder(context, collections.get(position).getAvatar_url(), textHolder.avatarView, R.drawable.bendi_icon);
        }


        return convertView;
    }

    class CollectionViewHolder {
        ImageView imageView;         //图片
        ImageView avatarView;        //头像
        TextView titleView;          //标题
        TextView createTimeView;     //创建时间
        TextView usernameView;       //发布者用户名
        TextView commentCountView;   //评论数量
        TextView collectCountView;   //收藏数量

        /**
         * Binds the views that both layouts share; getView fills imageView for the picture layout
         * only.
         */
        public CollectionViewHolder(View itemView) {
            avatarView = (ImageView)itemView.findViewById(R.id.avatal_url);
            titleView = (TextView)itemView.findViewById(R.id.title);
            createTimeView = (TextView)itemView.findViewById(R.id.creat_time);
            usernameView = (TextView)itemView.findViewById(R.id.username);
            commentCountView = (TextView)itemView.findViewById(R.id.count_comment);
            collectCountView = (TextView)itemView.findViewById(R.id.count_collect);
        }
    }

}

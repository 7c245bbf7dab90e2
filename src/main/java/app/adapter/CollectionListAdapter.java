/*
 * Binds MyCollectionBean records to rows that reuse the item_attention layout and its view IDs.
 * The username, time, sex and avatar come from each record's reply, and the title comes from the
 * record itself. setCollections replaces the data and redraws, and a null list shows no rows. A
 * CollectionViewHolder stored in each row's tag caches the four views, so recycled rows are filled
 * without new lookups.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MyCollectionBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;

import java.util.List;

/**
 * adapter for the collection list
 */
public class CollectionListAdapter extends BaseAdapter {
    private List<MyCollectionBean> collections;

    public CollectionListAdapter(List<MyCollectionBean> collections) {
        this.collections = collections;
    }

    @Override
    public int getCount() {
        return collections == null ? 0 : collections.size();
    }
    public void setCollections(List<MyCollectionBean> collections){
        if(collections != null) {
            this.collections = collections;
            notifyDataSetChanged();
        }
    }
    @Override
    public Object getItem(int i) {
        // Returns the position as a boxed Integer rather than the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CollectionViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_attention,null);
            holder = new CollectionViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (CollectionViewHolder) view.getTag();
        }
        holder.usernameView.setText(collections.get(i).getReply().getUsername());
        // The content line is the collect_meg string followed by the title in 《》 brackets; a title
        // "X" gives collect_meg + "《X》".
        holder.contentView.setText(AppContext.getInstance().getString(R.string.collect_meg)+"《"+collections.get(i).getTitle()+"》");
        holder.timeView.setText(collections.get(i).getReply().getCreate_time());
        // The reply's sex picks the placeholder: "男" gives img_head01, "女" gives img_head02, and
        // anything else gives logon_icon.
        if(collections.get(i).getReply().getSex().equals("男")){
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), collections.get(i).getReply().getAvatar_url(), holder.avatarView,R.drawable.img_head01);
        }else if(collections.get(i).getReply().getSex().equals("女")){
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), collections.get(i).getReply().getAvatar_url(), holder.avatarView,R.drawable.img_head02);
        }else {
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), collections.get(i).getReply().getAvatar_url(), holder.avatarView,R.drawable.logon_icon);
        }
        return view;
    }
    class CollectionViewHolder{

        TextView contentView;
        TextView usernameView;
        TextView timeView;
        ImageView avatarView;
        /**
         * Looks up the same IDs as the attention row holder, because both adapters inflate
         * item_attention.
         */
        public CollectionViewHolder(View convertView){
            contentView = (TextView) convertView.findViewById(R.id.atten_content);
            usernameView = (TextView) convertView.findViewById(R.id.text_username);
            timeView = (TextView) convertView.findViewById(R.id.atten_time);
            avatarView = (ImageView) convertView.findViewById(R.id.atten_img);
        }
    }
}

/*
 * Binds MyDiscussBean comment records to item_comment rows, showing the reply's username, content,
 * time and avatar next to the record's title. The reply's read flag decides the text color of the
 * title and content. setComments replaces the list and redraws, and a null list is treated as
 * empty. Each row keeps a CommentViewHolder in its tag, built once when the row is inflated.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MyDiscussBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;

import java.util.List;

/**
 * adapter for the comment list
 */
public class DiscussListAdapter extends BaseAdapter {
    private List<MyDiscussBean> discusses;
    private static final String printTag = "print";

    public DiscussListAdapter(List<MyDiscussBean> discusses) {
        this.discusses = discusses;
    }

    @Override
    public int getCount() {
        return discusses == null ? 0 : discusses.size();
    }

    public void setComments(List<MyDiscussBean> discusses){
        if(discusses != null){
            this.discusses = discusses;
            notifyDataSetChanged();
        }
    }
    @Override
    public Object getItem(int i) {
        // Returns the position, not the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_comment,null);
            holder = new CommentViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (CommentViewHolder) view.getTag();
        }

        // An Is_read of "0" colors the title and content #333333, and "1" colors them #AEAEAE. Any
        // other value sets no color, so a recycled row keeps whatever color its previous item
        // left.
        if(discusses.get(i).getReply().getIs_read().equals("0")){
            holder.contentView.setTextColor(Color.parseColor("#333333"));
            holder.titleView.setTextColor(Color.parseColor("#333333"));
        }else if(discusses.get(i).getReply().getIs_read().equals("1")){
            holder.contentView.setTextColor(Color.parseColor("#AEAEAE"));
            holder.titleView.setTextColor(Color.parseColor("#AEAEAE"));
        }
        // The texts are set after the color step, and every value is read from the same item at
        // position i.
        holder.usernameView.setText(discusses.get(i).getReply().getUsername());
        holder.titleView.setText(discusses.get(i).getTitle());
        holder.contentView.setText(discusses.get(i).getReply().getContent());
        holder.timeView.setText(discusses.get(i).getReply().getCreate_time());
        // The reply's sex picks the placeholder: "男" gives img_head01, "女" gives img_head02, and
        // anything else gives logon_icon.
        if(discusses.get(i).getReply().getSex().equals("男")){
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), discusses.get(i).getReply().getAvatar_url(), holder.avatarView,R.drawable.img_head01);
        }else if(discusses.get(i).getReply().getSex().equals("女")){
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), discusses.get(i).getReply().getAvatar_url(), holder.avatarView,R.drawable.img_head02);
        }else {
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), discusses.get(i).getReply().getAvatar_url(), holder.avatarView,R.drawable.logon_icon);
        }
        return view;
    }
    class CommentViewHolder{

        TextView usernameView;
        TextView contentView;
        TextView titleView;
        TextView timeView;
        ImageView avatarView;
        /**
         * Field names differ from the layout IDs: the username text is attention_address and the
         * title is attention_title.
         */
        public CommentViewHolder(View convertView){
            usernameView = (TextView) convertView.findViewById(R.id.attention_address);
            timeView = (TextView) convertView.findViewById(R.id.attention_time);
            contentView = (TextView) convertView.findViewById(R.id.attention_content);
            titleView = (TextView) convertView.findViewById(R.id.attention_title);
            avatarView= (ImageView) convertView.findViewById(R.id.attention_img);
        }
    }
}

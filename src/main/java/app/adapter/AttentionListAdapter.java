/*
 * Binds a list of MyAttentionBean records to rows inflated from item_attention, showing the
 * username, a fixed message string, the creation time and an avatar. The adapter keeps the list by
 * reference, and setAttentions swaps it out and triggers a redraw. A null list shows as zero rows.
 * Each row view carries an AttentionViewHolder in its tag, so recycled rows skip the findViewById
 * lookups.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MyAttentionBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;

import java.util.List;

/**
 * adapter for the attention list
 */
public class AttentionListAdapter extends BaseAdapter{
    private List<MyAttentionBean> attentions;

    public AttentionListAdapter(List<MyAttentionBean> attentions) {
        this.attentions = attentions;
    }

    @Override
    public int getCount() {
        return attentions == null ? 0 : attentions.size();
    }
    public void setAttentions(List<MyAttentionBean> attentions){
        // A null argument is ignored, so the current list stays and no redraw happens.
        if(attentions != null) {
            this.attentions = attentions;
            notifyDataSetChanged();
        }
    }
    @Override
    public Object getItem(int i) {
        // Returns the position itself as a boxed Integer, not the bean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AttentionViewHolder holder;
        // A new row is inflated and tagged with its holder only when no recycled view is passed
        // in; otherwise the holder stored in the tag is reused.
        if (view == null){
            view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_attention,null);
            holder = new AttentionViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (AttentionViewHolder) view.getTag();
        }
        holder.usernameView.setText(attentions.get(i).getUsername());
        // Every row shows the same atton_meg string resource; only the name, time and avatar
        // change from item to item.
        holder.contentView.setText(AppContext.getInstance().getString(R.string.atton_meg));
        holder.timeView.setText(attentions.get(i).getCreate_time());
        // The sex value picks the placeholder drawable: "男" uses img_head01, "女" uses img_head02,
        // and any other value uses logon_icon. The avatar URL is loaded the same way in all three
        // cases.
        if(attentions.get(i).getSex().equals("男")){
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), attentions.get(i).getAvatar_url(), holder.avatarView,R.drawable.img_head01);
        }else if(attentions.get(i).getSex().equals("女")){
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), attentions.get(i).getAvatar_url(), holder.avatarView,R.drawable.img_head02);
        }else {
             ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), attentions.get(i).getAvatar_url(), holder.avatarView,R.drawable.logon_icon);
        }

        return view;
    }
    class AttentionViewHolder{

        TextView contentView;
        TextView usernameView;
        TextView timeView;
        ImageView avatarView;
        public AttentionViewHolder(View convertView){
            contentView = (TextView) convertView.findViewById(R.id.atten_content);
            usernameView = (TextView) convertView.findViewById(R.id.text_username);
            timeView = (TextView) convertView.findViewById(R.id.atten_time);
            avatarView = (ImageView) convertView.findViewById(R.id.atten_img);
        }
    }
}

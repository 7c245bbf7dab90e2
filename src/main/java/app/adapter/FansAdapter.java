/*
 * Fills item_fans rows from AttentionBean records through the MultiTypeAdapter base, setting the
 * name, description and avatar and wiring two click targets to a FansActionListener. Taps on the
 * whole row go to onFansClick, and taps on the attention button go to onAttentionClick. Each call
 * carries the position bound when the row was converted.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import base.MultiTypeAdapter;

import bean.AttentionBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;

/**
 * 粉丝列表
 */
public class FansAdapter extends MultiTypeAdapter<AttentionBean> {

    public FansActionListener actionListener;
    public void setActionListener(FansActionListener listener){
        actionListener = listener;
    }
    public interface FansActionListener{
        void onFansClick(int position);
        void onAttentionClick(int position,TextView view);
    }
    public FansAdapter(Context context) {
        super(context, R.layout.item_fans);
    }

    @Override
    public void convert(final MultiTypeViewHolder holder, AttentionBean attentionBean, final int position) {
        holder.setText(R.id.name_tv,attentionBean.getUsername());
        holder.setImage(R.id.head_img,attentionBean.getAvatar_url());
        holder.setText(R.id.describe_tv,attentionBean.getDescribe());
        // The avatar view is set twice: first by holder.setImage, then by ImageLoader with
        // head_icon as the placeholder.
        ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), attentionBean.getAvatar_url(), (ImageView) holder.getView(R.id.head_img),R.drawable.head_icon);
        holder.getView(R.id.attention_btn).setOnClickListener(new FansAttentionClickListener(this, position, holder));
        holder.getView(R.id.fans_linear).setOnClickListener(new FansItemClickListener(this, position));
    }

    @Override
    public boolean isEnabled(int position) {
        // Only rows whose view type is 1 are enabled as list items.
        return getItemViewType(position) == 1;
    }
}

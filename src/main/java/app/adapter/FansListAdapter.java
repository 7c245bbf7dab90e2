/*
 * Shows follower rows with avatar, name, description and a follow button whose text, background
 * and text colour reflect each follower's state. Taps on the button and on the row become listener
 * objects that carry the row position, the button one also carrying the row's view holder. Row
 * views are recycled through a holder stored in the view tag, and setFans swaps the list and
 * redraws.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.FansBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;

import java.util.List;

public class FansListAdapter extends BaseAdapter {
    /**
     * Set by the host through setListener; reached by the click listener objects built in getView.
     */
    public OnFansActionListener listener;
    private List<FansBean> fans;

    public void setListener(OnFansActionListener listener) {
        this.listener = listener;
    }

    public interface OnFansActionListener {
        void onFansClick(int index);

        void onAttentionClick(int index, TextView button);
    }

    public FansListAdapter(List<FansBean> fans) {
        this.fans = fans;
    }

    @Override
    public int getCount() {
        return fans == null ? 0 : fans.size();
    }

    /**
     * A null list is ignored; any other list replaces the current one and triggers a redraw.
     */
    public void setFans(List<FansBean> fans) {
        if (fans != null) {
            this.fans = fans;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansViewHolder viewHolder;
        // Inflates and builds the holder only for a new row; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_fans, null);
            viewHolder = new FansViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FansViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(fans.get(position).getUsername());
        viewHolder.describeText.setText(fans.get(position).getDescribe());

        // Shows head_icon as a placeholder while the avatar URL loads.
        ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(),
                fans.get(position).getAvatar_url(),
                viewHolder.headImage,
                R.drawable.head_icon);

        // Both branches set text, background and colour, so a recycled row never keeps the
        // previous follower's button look; state 0 gets the attention label with button_style, and
        // any other value the no_attention label with button_indicator.
        if (fans.get(position).getState() == 0) {
            viewHolder.attentionButton.setText(AppContext.getInstance().getString(R.string.attention));
            viewHolder.attentionButton.setBackgroundResource(R.drawable.button_style);
            viewHolder.attentionButton.setTextColor(android.support.v4.content.ContextCompat.getColor(AppContext.getInstance(), R.color.title_color));
        } else {
            viewHolder.attentionButton.setText(AppContext.getInstance().getString(R.string.no_attention));
            viewHolder.attentionButton.setBackgroundResource(R.drawable.button_indicator);
            viewHolder.attentionButton.setTextColor(android.support.v4.content.ContextCompat.getColor(AppContext.getInstance(), R.color.text_gray_color));
        }

        // Fresh listeners on each bind keep the position matched to the row shown now; the button
        // listener also receives this row's holder.
        viewHolder.attentionButton.setOnClickListener(new FansListAttentionClickListener(this, position, viewHolder));
        viewHolder.fansLayout.setOnClickListener(new FansListItemClickListener(this, position));
        return convertView;
    }

    /**
     * Caches the child views of the follower row so each is looked up once per inflated row.
     */
    class FansViewHolder {
        ImageView headImage;
        TextView nameText, describeText, attentionButton;
        LinearLayout fansLayout;

        public FansViewHolder(View itemView) {
            headImage = (ImageView) itemView.findViewById(R.id.head_img);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            describeText = (TextView) itemView.findViewById(R.id.describe_tv);
            attentionButton = (TextView) itemView.findViewById(R.id.attention_btn);
            fansLayout = (LinearLayout) itemView.findViewById(R.id.fans_linear);
        }
    }
}

/*
 * Feeds a friend list built on MultiTypeAdapter, where each bean's own type picks its row. Type 0
 * is a label row whose text fills the pinyin header; type 1 is a friend row with name, description
 * and avatar. Label rows are disabled so that only friend rows react to clicks. indexOfLabel finds
 * the index of a label row.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import base.MultiTypeAdapter;

import bean.FriendBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;

public class FriendListAdapter extends MultiTypeAdapter<FriendBean>{

    public FriendListAdapter(Context context) {
        super(context, R.layout.adapter_city_lab, R.layout.item_friend);
    }

    @Override
    public int getItemViewType(int position) {
        // Types come straight from the bean, so a type other than 0 or 1 gets no fields set in
        // convert.
        return data.get(position).getType();
    }

    @Override
    public void convert(MultiTypeViewHolder viewHolder, FriendBean bean, int position) {
        if(bean.getType() == 0) {
            viewHolder.setText(R.id.pinyin_id, bean.getUsername());
        } else if(bean.getType() == 1) {
            viewHolder.setText(R.id.name_tv, bean.getUsername());
            viewHolder.setText(R.id.describe_tv, bean.getDescribe());
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(),bean.getAvatar_url(), (ImageView) viewHolder.getView(R.id.head_img),R.drawable.head_icon);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        if(getItemViewType(position) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear scan that returns the first index whose bean matches through eqLabel, or -1 when none
     * does.
     */
    public int indexOfLabel(String label) {
        for(int i = 0; i < data.size(); i++) {
            if(data.get(i).eqLabel(label)) {
                return i;
            }
        }
        return -1;
    }
}

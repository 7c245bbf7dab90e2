/*
 * Shows OtherPersonBeen.Object articles in one of two layouts. Rows with a non-empty image list
 * use adapter_dynamic_cartical1, which adds a thumbnail and an image count; the rest use
 * adapter_dynamic_cartical, with only the title, time and comment count. getItemViewType sorts
 * items into four view types from their type and mark fields, matching getViewTypeCount. getView,
 * however, picks its layout from the image list alone and inflates a new row on each call.
 * setItems swaps the list and redraws when given non-null data.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.OtherPersonBeen;

import com.example.wls.demo.R;

import imagelib.ImageLoader;

import java.util.List;

/**
 * adapter for the dynamic article list
 */
public class DynamicListAdapter extends BaseAdapter {
    private Context context;
    private List<OtherPersonBeen.Object> items;
    //data type definition
    private final int typeText = 0;
    private final int typeMark1 = 1;
    private final int typeMark2 = 2;
    private final int typeOther = 3;
    public DynamicListAdapter(Context context,List<OtherPersonBeen.Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 刷新数据
     */
    public void setItems(List<OtherPersonBeen.Object> items) {
        if(items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Items of type 0 map mark 0, 1 or 2 to the view type with the same number. Other marks
        // fall back to BaseAdapter's default of 0, and any non-zero type gives 3. For example,
        // type 0 with mark 2 returns 2, and type 1 with mark 0 returns 3.
        int tpye = -1;
        OtherPersonBeen.Object item=(OtherPersonBeen.Object) getItem(position);
        if(item.getType()==0) {
            switch (item.getMark()){
                case 0:
                    tpye = typeText;
                    break;
                case 1:
                    tpye = typeMark1;
                    break;
                case 2:
                    tpye = typeMark2;
                    break;
                default:
                    tpye = super.getItemViewType(position);
                    break;
            }
        }else {
           tpye = typeOther;
        }
        return tpye;
    }

    @Override
    public int getViewTypeCount() {
        // Four covers the values 0 to 3 that getItemViewType can return.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View convertView = null;
        OtherPersonBeen.Object item=(OtherPersonBeen.Object) getItem(i);
        // The passed-in view is never reused; the size of the image list alone decides which
        // layout is inflated.
        if(items.get(i).getImg_url().size() != 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_cartical1, null);
            DynamicViewHolder holder = new DynamicViewHolder(convertView);
            // The image and count views exist only in this layout, so they are looked up here
            // rather than in the holder constructor.
            holder.imageView=(ImageView)convertView.findViewById(R.id.news_image);
            holder.countView=(TextView)convertView.findViewById(R.id.text_pt_num);
            String url=items.get(i).getImg_url().get(0).getUrl();
            // Only the first image URL is shown, with img_pinbg as the placeholder while it loads.
            ImageLoader.loadImageWithPlaceholder(context,url,holder.imageView,R.drawable.img_pinbg);
            holder.titleView.setText(items.get(i).getTitle());
            holder.timeView.setText(items.get(i).getCreate_time());
            holder.commentView.setText("评论：" + items.get(i).getCount_comment());
            // count_img is a string parsed as an int: "3" shows "3图", while "1" or "0" hides the
            // count view. A non-numeric value throws NumberFormatException.
            if(Integer.parseInt(items.get(i).getCount_img())>1){
                holder.countView.setText(items.get(i).getCount_img()+"图");
            }else {
                holder.countView.setVisibility(View.GONE);
            }
            // The position icon is hidden in both layouts.
            holder.positionView.setVisibility(View.GONE);
        }else  {
            convertView=LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_cartical, null);
            DynamicViewHolder holder = new DynamicViewHolder(convertView);
            holder.titleView.setText(items.get(i).getTitle());
            holder.timeView.setText(items.get(i).getCreate_time());
            holder.commentView.setText("评论：" + items.get(i).getCount_comment());
            holder.positionView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class DynamicViewHolder {
        TextView titleView;
        TextView timeView;
        TextView commentView;
        ImageView positionView;
        ImageView imageView;
        TextView countView;
        public DynamicViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.view_title);
            timeView = (TextView) itemView.findViewById(R.id.creat_time);
            commentView = (TextView) itemView.findViewById(R.id.count_comment);
            positionView = (ImageView) itemView.findViewById(R.id.position_id);
        }
    }
}

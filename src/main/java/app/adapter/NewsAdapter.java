/*
 * Renders a news feed in four row layouts. Items of type 0 are text articles whose mark picks the
 * layout: 0 for no image, 1 or 2 for one image with a read count, and 3 or more for three images.
 * Any other type uses a picture layout with an image count, a praise button and a second block of
 * author fields. getView inflates a new row on every call and binds the type-specific views first,
 * then the views every layout shares. Praise taps go through PraiseClickListener to the
 * PraiseListener set by setPraiseListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.NewsBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;
import imagelib.RoundedCornerTransform;

import java.util.List;

import view.MyTextView;

public class NewsAdapter extends BaseAdapter {

    /**
     * Public, and replaced as a whole by setNews; getCount and getView read it directly.
     */
    public List<NewsBean> newsList;
    private Context context;
    /**
     * Rebuilt on each picture-row bind, so it holds only the latest request.
     */
    private DrawableRequestBuilder requestBuilder;
    private String displayType;
    /**
     * Public so PraiseClickListener can read it at click time; it may stay null, which that
     * listener checks for.
     */
    public PraiseListener praiseListener;

    public NewsAdapter(Context context, List<NewsBean> newsList,String displayType) {
        this.context = context;
        this.newsList = newsList;
        this.displayType = displayType;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    public void setNews (List<NewsBean> newsList) {
        // A null list is ignored and the current feed stays.
        if (newsList != null) {
            this.newsList = newsList;
            notifyDataSetChanged(); //动态刷新页面
        }
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        //正常加载NewsView，并通过ViewHolder对控件进行存储
        if( newsList.get(position).getType() == 0){
            if( newsList.get(position).getMark() == 0){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_letter0, null);
                holder = new NewsViewHolder(convertView);
                convertView.setTag(holder);
            }else if(newsList.get(position).getMark() >= 1 && newsList.get(position).getMark()< 3){

                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_letter1, null);
                holder = new NewsViewHolder(convertView);
                convertView.setTag(holder);
            } else if (newsList.get(position).getMark() >= 3){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_letter2, null);
                holder = new NewsViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            // Picture rows look up their extra views here, because the holder constructor finds
            // only views common to all layouts.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_picture1, null);
            holder = new NewsViewHolder(convertView);
            holder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
            holder.pictureLayout = (RelativeLayout) convertView.findViewById(R.id.picture);
            holder.pictureLayout2 = (RelativeLayout) convertView.findViewById(R.id.picture2);
            holder.commentView2 = (TextView) convertView.findViewById(R.id.comment_id2);
            holder.headNameView2 = (TextView) convertView.findViewById(R.id.head_id2);
            holder.headImageView2 = (ImageView) convertView.findViewById(R.id.head_img2);
            holder.timeView2 = (TextView) convertView.findViewById(R.id.time_id2);
            holder.positionView2 = (TextView) convertView.findViewById(R.id.position_id2);
            holder.praiseView = (TextView) convertView.findViewById(R.id.prise_id);
            // The value "图片" shows the first picture block and any other value shows the second.
            // The block not chosen keeps whatever visibility the layout gives it.
            if(displayType.equals("图片")) {
                holder.pictureLayout.setVisibility(View.VISIBLE);
            } else {
                holder.pictureLayout2.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        }

        //从holder取出之前在xml中映射的控件对象
        if( newsList.get(position).getType() == 0) {
            if (newsList.get(position).getMark() >= 1 && newsList.get(position).getMark() < 3) {
                // Single-image rows need at least one image URL. The time slot is reused for the
                // read count, with its compound drawables removed.
                ImageLoader.loadImageWithPlaceholder(context,newsList.get(position).getImg_url().get(0).getUrl(), holder.newsImage1,R.drawable.img_pinbg);
                holder.timeView.setCompoundDrawables(null,null,null,null);
                holder.timeView.setText("阅读：" + newsList.get(position).getCount_view());
            } else if (newsList.get(position).getMark() >= 3){
                // Three-image rows read URLs 0 to 2, so img_url must hold at least three entries
                // when mark is 3 or more.
                ImageLoader.loadImageWithPlaceholder(context,newsList.get(position).getImg_url().get(0).getUrl(), holder.newsImage1,R.drawable.img_pinbg);
                ImageLoader.loadImageWithPlaceholder(context,newsList.get(position).getImg_url().get(1).getUrl(), holder.newsImage2,R.drawable.img_pinbg);
                ImageLoader.loadImageWithPlaceholder(context,newsList.get(position).getImg_url().get(2).getUrl(), holder.newsImage3,R.drawable.img_pinbg);
                holder.timeView.setText(newsList.get(position).getCreate_time());
            }else{
                holder.timeView.setText(newsList.get(position).getCreate_time());
            }
        }else {

            // Loads the first image through Glide with a rounded-corner transform built with the
            // argument 2.
            requestBuilder = Glide.with(context).load(newsList.get(position).getImg_url().get(0).getUrl()).transform(new RoundedCornerTransform(context,2));

            requestBuilder.into(holder.newsImage1);
            // count_img is a string parsed as an int, so a non-numeric value throws
            // NumberFormatException. With "4" the badge reads "4 图"; with "1" it is hidden.
            if(Integer.parseInt(newsList.get(position).getCount_img())>1) {
                holder.imageCountView.setText(newsList.get(position).getCount_img() + " 图");
            }else {
                holder.imageCountView.setVisibility(View.GONE);
            }
            holder.commentView.setText(newsList.get(position).getCount_comment());

            holder.headNameView2.setText(newsList.get(position).getUsername());
            holder.positionView2.setText(newsList.get(position).getDistance() +"km");
            holder.timeView2.setText(newsList.get(position).getCreate_time());
            holder.commentView2.setText(newsList.get(position).getCount_comment());
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), newsList.get(position).getAvatar_url(), holder.headImageView2,R.drawable.head_icon);

            holder.praiseView.setText(newsList.get(position).getPraise_num() + "");

            Drawable drawable;
            // praise_byMe 0 selects the not-praised icon; any other value selects the praised one.
            if (newsList.get(position).getPraise_byMe() == 0) {
                drawable= ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_no);
            } else {
                drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_ok);
            }
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first; without bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.praiseView.setCompoundDrawables(drawable, null, null, null);
            // The listener keeps this holder, so a tap hands back the praiseView bound here.
            holder.praiseView.setOnClickListener(new PraiseClickListener(this, position, holder));
        }

        // These views are bound last for every type, after the branch-specific ones.
        ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), newsList.get(position).getAvatar_url(), holder.headImageView,R.drawable.head_icon);
        holder.titleView.setText(newsList.get(position).getTitle());
        holder.commentView.setText(newsList.get(position).getCount_comment());
        holder.positionView.setText(newsList.get(position).getDistance() +"km");
        holder.headNameView.setText(newsList.get(position).getUsername());


        return convertView;

    }

    class NewsViewHolder {
        ImageView newsImage1;      //新闻图片
        ImageView newsImage2;      //新闻图片
        ImageView newsImage3;      //新闻图片
        ImageView headImageView;   //头像图片
        ImageView headImageView2;   //头像图片
        MyTextView titleView;       //新闻标题
        TextView commentView;       //评论数
        TextView commentView2;       //评论数
        TextView positionView;      //位置（距离）
        TextView positionView2;      //位置（距离）
        TextView headNameView;      //头像名字
        TextView headNameView2;      //头像名字
        TextView timeView;          //发布时间
        TextView timeView2;          //发布时间
        TextView imageCountView;   //图片集数量
        RelativeLayout pictureLayout;  //图片栏布局
        RelativeLayout pictureLayout2;
        TextView praiseView;        //点赞数量

        public NewsViewHolder(View itemView) {

            newsImage1 = (ImageView)itemView.findViewById(R.id.news_simpledrawee);
            newsImage2 = (ImageView)itemView.findViewById(R.id.news_simpledrawee2);
            newsImage3 = (ImageView)itemView.findViewById(R.id.news_simpledrawee3);
            titleView = (MyTextView)itemView.findViewById(R.id.text_title);
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            int size = (int) context.getResources().getDimension(R.dimen.text_size_h3);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            timeView = (TextView) itemView.findViewById(R.id.time_id) ;
            commentView = (TextView) itemView.findViewById(R.id.comment_id);
            positionView = (TextView) itemView.findViewById(R.id.position_id);
            headNameView = (TextView) itemView.findViewById(R.id.head_id);
            headImageView = (ImageView) itemView.findViewById(R.id.head_img);
        }
    }

    public void setPraiseListener(PraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public interface PraiseListener {
        /**
         * Receives the tapped row's position and that row's praise TextView.
         */
        void onPraise(int position, TextView textView);
    }

}

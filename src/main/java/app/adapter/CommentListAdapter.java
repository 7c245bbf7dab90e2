/*
 * Binds a comment list in which each row shows the author, avatar, time, content clipped to four
 * lines, the total reply count and up to two reply previews. Rows are recycled through a
 * CommentViewHolder tag. On every bind, fresh click listeners tied to the row's position are
 * attached to the more button and to the whole row, so a recycled row reports the position it now
 * shows. setComments swaps the list and redraws. OnItemClickListener is the callback type held in
 * the public listener field.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CommentListBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import imagelib.ImageLoader;

import java.util.List;

/*
 *评论界面的Adapter
 */
public class CommentListAdapter extends BaseAdapter {
    /**
     * Stays null until setOnItemClickListener is called.
     */
    public OnItemClickListener listener;
    private Context context;
    private List<CommentListBean> comments;

    public CommentListAdapter(Context context, List<CommentListBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setComments(List<CommentListBean> comments) {
        if (comments != null) {
            this.comments = comments;
            notifyDataSetChanged(); //动态刷新页面
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return comments == null ? 0:comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentViewHolder holder;
        //正常加载CommentView，并通过ViewHolder对控件进行存储
        if (convertView == null) {
            // Inflated with the application context from AppContext, not the adapter's stored
            // context.
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_discuss_list, null);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        holder.titleView.setText(comments.get(position).getUsername());
        ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), comments.get(position).getAvatar_url(), holder.avatarView, R.drawable.head_icon);
        holder.timeView.setText(comments.get(position).getOp_time());
        holder.contentView.setText(comments.get(position).getContent());

        //第一条回复信息，如果有至少一条回复，显示第一条回复
        if (comments.get(position).getReply().size() > 0) {
            // The first reply block is visible only when the reply list has at least one entry.
            holder.replyLayout1.setVisibility(View.VISIBLE);
        } else {
            holder.replyLayout1.setVisibility(View.GONE);
        }

        //显示回复的总数量
        holder.countView.setText("" + comments.get(position).getReply_count());

        //至少有一条回复时显示第一条回复，并隐藏第二条回复
        if (comments.get(position).getReply().size() >= 1) {
            // The count shown above comes from reply_count, not from the size of the preview list,
            // so it can exceed two. With one or more replies, the first is shown as name plus "："
            // plus content and the second block is hidden. The next check shows the second block
            // again when a second reply exists.
            holder.replyName1.setText(comments.get(position).getReply().get(0).getUsername() + "：");
            holder.replyContent1.setText(comments.get(position).getReply().get(0).getContent());
            holder.replyLayout2.setVisibility(View.GONE);
        }

        //至少有两条回复时，显示第二条回复
        if (comments.get(position).getReply().size() >= 2) {
            holder.replyLayout2.setVisibility(View.VISIBLE);
            // Replies beyond the second are not shown in the row.
            holder.replyName2.setText(comments.get(position).getReply().get(1).getUsername() + "：");
            holder.replyContent2.setText(comments.get(position).getReply().get(1).getContent());
        }

        // New listener objects capture this bind's position, so a recycled row never reports the
        // position it showed before.
        holder.moreButton.setOnClickListener(new ReplyMoreClickListener(this, position));
        holder.itemLayout.setOnClickListener(new CommentItemClickListener(this, position));
        return convertView;
    }


    class CommentViewHolder {
        TextView titleView;           //标题
        TextView timeView;            //发布时间
        TextView countView;           //回复总数量
        TextView contentView;         //内容
        TextView replyName1;          //第一条回复的名字
        TextView replyName2;          //第二条回复的名字
        TextView replyContent1;       //第一条回复的内容
        TextView replyContent2;       //第二条回复的内容
        TextView moreButton;          //更多按钮
        LinearLayout replyLayout1;    //第一条回复布局
        LinearLayout replyLayout2;    //第二条回复布局
        LinearLayout itemLayout;      //某条信息的整体布局
        ImageView avatarView;         //头像

        public CommentViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            countView = (TextView) itemView.findViewById(R.id.num);
            contentView = (TextView) itemView.findViewById(R.id.content);
            // valueOf("END") resolves to TruncateAt.END; with at most four lines, longer content
            // ends in an ellipsis. This is set once here because it holds for every row.
            contentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            contentView.setMaxLines(4);

            replyName1 = (TextView) itemView.findViewById(R.id.name1);
            replyName2 = (TextView) itemView.findViewById(R.id.name2);
            replyContent1 = (TextView) itemView.findViewById(R.id.content1);
            replyContent2 = (TextView) itemView.findViewById(R.id.content2);
            moreButton = (TextView) itemView.findViewById(R.id.more);
            replyLayout1 = (LinearLayout) itemView.findViewById(R.id.linear);
            replyLayout2 = (LinearLayout) itemView.findViewById(R.id.linear2);
            avatarView = (ImageView) itemView.findViewById(R.id.head);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.all_linear);
        }
    }


    /**
     * Replaces any earlier listener.
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }

    public interface OnItemClickListener {
        void onItem(int position);
    }

}

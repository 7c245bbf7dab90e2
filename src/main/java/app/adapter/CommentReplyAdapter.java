/*
 * Binds a list of comment replies into rows of the discussion item layout, reusing each recycled
 * row through a view holder stored in its tag. A reply fills the name, avatar, time and content
 * views, while the nested-reply block and the comment count in that layout are hidden, so reply
 * rows show no further nesting. The list can be swapped later through setReplies, which triggers a
 * redraw.
 */
package app.adapter;

import android.content.Context;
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

public class CommentReplyAdapter extends BaseAdapter {
    /**
     * Backing list; may be null, in which case getCount reports zero rows.
     */
    private List<CommentListBean.Reply> replies;
    private Context context;

    public CommentReplyAdapter(Context context, List<CommentListBean.Reply> replies) {
        this.context = context;
        this.replies = replies;
    }

    /**
     * A null argument is ignored, so the current list and display stay as they were; a non-null
     * list replaces the reference and redraws.
     */
    public void setReplies(List<CommentListBean.Reply> replies) {
        if (replies != null) {
            this.replies = replies;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Indexed directly, so position must be below getCount; the list view only asks for
        // positions in that range.
        CommentListBean.Reply reply = replies.get(position);
        CommentViewHolder viewHolder;
        // Inflates and builds the holder only for a new row; a recycled row already carries its
        // holder in its tag, so the findViewById lookups are not repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_discuss_list, null);
            viewHolder = new CommentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(reply.getUsername());
        // Shows the head_icon drawable as a placeholder while the avatar URL loads.
        ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(),
                reply.getAvatar_url(),
                viewHolder.head,
                R.drawable.head_icon);
        viewHolder.time.setText(reply.getOp_time());
        viewHolder.content.setText(reply.getContent());
        // Every bind sets these to GONE again, so a recycled row never shows the nested block or
        // the count.
        viewHolder.linear.setVisibility(View.GONE);
        viewHolder.commentNum.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Looks up the child views of the discussion item layout once per inflated row.
     */
    class CommentViewHolder {
        TextView title, time, commentNum, content, name1, name2, content1, content2, moreButton;
        LinearLayout linear, linear2;
        ImageView head;
        LinearLayout allLinear;

        public CommentViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            commentNum = (TextView) itemView.findViewById(R.id.num);
            content = (TextView) itemView.findViewById(R.id.content);
            name1 = (TextView) itemView.findViewById(R.id.name1);
            name2 = (TextView) itemView.findViewById(R.id.name2);
            content1 = (TextView) itemView.findViewById(R.id.content1);
            content2 = (TextView) itemView.findViewById(R.id.content2);
            moreButton = (TextView) itemView.findViewById(R.id.more);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            linear2 = (LinearLayout) itemView.findViewById(R.id.linear2);
            head = (ImageView) itemView.findViewById(R.id.head);
            allLinear=(LinearLayout)itemView.findViewById(R.id.all_linear);
        }
    }
}

/*
 * Lists a user's posts in two row layouts, one with a cover image for posts that have images and
 * one text-only, and lets each row be deleted on the server. A tap on a row's position image opens
 * a confirmation dialog; confirming stores the row index in selectedPosition and calls
 * deleteDynamic, whose callback removes that index from the list and redraws only after the server
 * reports success. The context must be an Activity, since it is cast both for the dialog and for
 * the request callback.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.DynamicBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;

import app.util.ApiConstants;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;

import imagelib.ImageLoader;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DynamicAdapter extends BaseAdapter {
    /**
     * View type codes returned by getItemViewType; they must stay within 0 to getViewTypeCount
     * minus one.
     */
    private final int textViewType = 0;
    private final int imageViewType = 1;
    Context context;
    List<DynamicBean> dynamics;
    // position of the item removed once the delete request succeeds
    int selectedPosition;

    public DynamicAdapter(Context context, List<DynamicBean> dynamics) {
        this.context = context;
        this.dynamics = dynamics;
    }

    public void setDynamics(List<DynamicBean> dynamics) {
        if (dynamics != null) {
            this.dynamics = dynamics;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A post with at least one image URL maps to 0 and so to imageViewType: for example three
        // images give type 1, and no images give type 0.
        switch ((((DynamicBean) getItem(position)).getImg_url().size() != 0) ? 0 : 1) {
            case 0:
                return imageViewType;
            case 1:
                return textViewType;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return dynamics == null ? 0 : dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicBean dynamic = dynamics.get(position);
        // Picks the layout by the same image test as getItemViewType; each call inflates a new row
        // from the chosen layout, so no holder is kept in the row's tag.
        if (dynamics.get(position).getImg_url().size() != 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_cartical1, null);
            DynamicViewHolder viewHolder = new DynamicViewHolder(convertView);
            // The image and picture-count views exist only in the image layout, so they are looked
            // up here rather than in the holder constructor.
            viewHolder.newsImage = (ImageView) convertView.findViewById(R.id.news_image);
            viewHolder.pictureCount = (TextView) convertView.findViewById(R.id.text_pt_num);
            // Only the first image URL is used as the cover, with img_pinbg as a placeholder while
            // it loads.
            String url = dynamics.get(position).getImg_url().get(0).getUrl();
            ImageLoader.loadImageWithPlaceholder(context, url, viewHolder.newsImage, R.drawable.img_pinbg);
            viewHolder.title.setText(dynamics.get(position).getTitle());
            viewHolder.createTime.setText(dynamics.get(position).getCreate_time());
            viewHolder.commentCount.setText("评论：" + dynamics.get(position).getCount_comment());
            viewHolder.readCount.setText("阅读：" + dynamics.get(position).getCount_view());
            // The count arrives as a string and is parsed: a count of 3 shows "3图", while a count
            // of 1 or less hides the label.
            if (Integer.parseInt(dynamics.get(position).getCount_img()) > 1) {
                viewHolder.pictureCount.setText(dynamics.get(position).getCount_img() + "图");
            } else {
                viewHolder.pictureCount.setVisibility(View.GONE);
            }
            // The listener captures this bind's position; after a deletion the redraw rebinds
            // every row, so the captured indexes follow the shortened list.
            viewHolder.positionImage.setOnClickListener(new ShowImageDynamicDeleteDialogListener(this, position));
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dynamic_cartical, null);
            DynamicViewHolder viewHolder = new DynamicViewHolder(convertView);
            viewHolder.title.setText(dynamic.getTitle());
            viewHolder.createTime.setText(dynamic.getCreate_time());
            viewHolder.commentCount.setText("评论：" + dynamic.getCount_comment());
            viewHolder.readCount.setText("阅读：" + dynamic.getCount_view());
            viewHolder.positionImage.setOnClickListener(new ShowTextDynamicDeleteDialogListener(this, position));
        }

        return convertView;
    }

    /**
     * Sends type and id as string parameters to the delete endpoint; the list itself changes only
     * in the callback. Callers must set selectedPosition first, because the callback removes
     * whatever index it holds.
     */
    final void deleteDynamic(int type, int id) {
        HttpParams params = new HttpParams();
        params.put("type", type + "");
        params.put("id", id + "");
        new ApiRequest(ApiConstants.Endpoints.delArticleUrl)
                .get(params, new DeleteDynamicCallback<>((Activity) context, String.class), false);
    }


    /**
     * Reports the outcome of a delete request with a toast; on success it removes the row at
     * selectedPosition and redraws.
     */
    private class DeleteDynamicCallback<T> extends ActivityJsonCallback<T> {

        public DeleteDynamicCallback(Activity activity, Class<T> clazz) {
            super(activity, clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @android.support.annotation.Nullable Response response,
                @android.support.annotation.Nullable Exception e) {
            // Runs the base error handling before telling the user the delete failed; the list is
            // left unchanged.
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), "删除失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T data, Request request,
                @android.support.annotation.Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "删除成功", Toast.LENGTH_SHORT).show();
            dynamics.remove(selectedPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views shared by both row layouts; the image-only views are filled in by getView.
     */
    class DynamicViewHolder {
        ImageView newsImage;
        TextView title, createTime, commentCount, readCount, pictureCount;
        ImageView positionImage;

        public DynamicViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.view_title);
            createTime = (TextView) itemView.findViewById(R.id.creat_time);
            commentCount = (TextView) itemView.findViewById(R.id.count_comment);
            positionImage = (ImageView) itemView.findViewById(R.id.position_id);
            readCount = (TextView) itemView.findViewById(R.id.count_read);
        }
    }
}

/*
 * Binds every row to one layout: getView inflates layoutId only when ListView offers no recycled
 * view, stores a ViewHolder in the view's tag, and passes holder and item to the subclass's
 * convert(). The holder caches findViewById results by id and returns itself from setText and
 * setImage for chaining.
 */
package base;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    private Context context;
    private int layoutId;
    /**
     * Stays null until setData, and getCount reports 0 in that case; setData keeps the caller's
     * list itself rather than a copy.
     */
    private List<T> data;

    public ViewHolderAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public  void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public  void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Unlike MultiTypeAdapter, convert receives no position.
        convert(holder, data.get(position));
        return convertView;
    }
    public abstract void convert(ViewHolder holder, T t);

    public  class ViewHolder {
        Map<Integer, View> views = new HashMap<>();//创建一个键值对对象，用来装控件
        View itemView;//列表项的根视图

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * A null from findViewById is cached too, so a missing id is searched once per holder.
         */
        public View getView(int id) {
            View view;
            if (views.containsKey(id)) {//先去HashMap中查找这个控件
                view = views.get(id);
            } else {
                view = itemView.findViewById(id);//一调用findViewById，把控件放入HashMap集合中缓存
                views.put(id, view);
            }
            return view;
        }

        //封装一些关于控件方法
        public ViewHolder setText(int id, String text) {
            ((TextView) getView(id)).setText(text);
            return this;//可以实现链式调用，因为this是当前ViewHolder，所有就相当于ViewHolder.setText(...)
        }

        /**
         * A null url still calls setImageURI with null instead of skipping the call as
         * MultiTypeAdapter does.
         */
        public ViewHolder setImage(int id, String url) {
            ((SimpleDraweeView) getView(id)).setImageURI(url == null ? null : Uri.parse(url));
            return this;
        }
    }
}

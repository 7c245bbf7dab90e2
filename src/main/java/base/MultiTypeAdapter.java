/*
 * Picks a row layout per item: getItemViewType reads an int field named type from each item by
 * reflection and uses it as an index into the constructor's layout ids. getView inflates that
 * layout only when no recycled view is offered, keeps a MultiTypeViewHolder in the view's tag, and
 * hands holder, item and position to the subclass's convert().
 */
package base;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wls.demo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiTypeAdapter<T> extends BaseAdapter {

    private Context context;
    private int layoutIds[];
    /**
     * Starts as an empty list so getCount works before setData; setData keeps the caller's list
     * itself, so later addData calls append into that same list.
     */
    protected List<T> data;

    public MultiTypeAdapter(Context context, int... layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
        this.data = new ArrayList<>();
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
        MultiTypeViewHolder holder;
        // ListView recycles views per view type, so the holder in the tag belongs to the same
        // layout as this row.
        if (convertView != null) {
            holder = (MultiTypeViewHolder) convertView.getTag();
        } else {
            // The type value must lie in 0 to layoutIds.length - 1; with two layout ids, type 0
            // picks the first and type 1 the second.
            int layoutId = layoutIds[getItemViewType(position)];
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new MultiTypeViewHolder(convertView);
            convertView.setTag(holder);
        }
        convert(holder, data.get(position), position);
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        T t = data.get(position);//获取数据源的对象
        //通过反射读取对象的type字段作为视图类型
        Class cl = t.getClass();
        int viewType;
        try {
            // getDeclaredField looks only at the item's own class, not its superclasses, so the
            // type field must be declared there; otherwise the catch falls back to BaseAdapter's
            // type 0.
            Field filed = cl.getDeclaredField("type");
            filed.setAccessible(true);
            viewType = filed.getInt(t);//获取对象t里面的type的值
        } catch (Exception e) {
            e.printStackTrace();
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return layoutIds.length;
    }

    public abstract void convert(MultiTypeViewHolder holder, T item, int position);


    public class MultiTypeViewHolder {
        Map<Integer, View> views = new HashMap<>();//创建一个键值对对象，用来装控件
        View itemView;//列表项的根视图

        public MultiTypeViewHolder(View itemView) {
            this.itemView = itemView;
        }

        //封装一些关于控件方法
        public View getView(int id) {
            View view;
            // containsKey also matches a cached null from an earlier findViewById, so a missing id
            // is searched only once.
            if (views.containsKey(id)) {//先去HashMap中查找这个控件
                view = views.get(id);
            } else {
                view = itemView.findViewById(id);//一调用findViewById，把控件放入HashMap集合中缓存
                views.put(id, view);
            }
            return view;
        }

        //点击头部控件时回调onItemClick
        View.OnClickListener clickListener = new ItemClickListener(this);
        public void onItemClick() {
        }

        public MultiTypeViewHolder setText(int id, String text) {
            TextView view = (TextView) getView(id);
            if (id == R.id.head_id) {
                view.setOnClickListener(clickListener);
            }
            view.setText(text);
            return this;//可以实现链式调用，因为this是当前ViewHolder，所有就相当于ViewHolder.setText(...)
        }

        public MultiTypeViewHolder setImage(int id, String url) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) getView(id);
            // A null url skips the call, so a recycled row keeps the image it showed before.
            if (url != null) {
                simpleDraweeView.setImageURI(Uri.parse(url));
            }
            return this;
        }
    }

}

/*
 * Lists AllClassBean names in rows from adapter_list_class, each with an add control whose taps
 * reach the registered OnClassAddListener through a ClassAddClickListener. setAddListener sets the
 * listener, and it is read only when a tap happens, so it can be registered after the list is
 * shown. setClasses swaps the data and redraws, and a null list counts as empty.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.AllClassBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

/**
 *  adapter for the class list
 */
public class ClassListAdapter extends BaseAdapter {
    private List<AllClassBean> classes;
    public OnClassAddListener addListener;
    public void setAddListener(OnClassAddListener listener){
        addListener = listener;
    }
    public interface OnClassAddListener{
        void onAddClick(int position);
    }
    public ClassListAdapter(List<AllClassBean> classes){
        this.classes = classes;
    }

    public void setClasses(List<AllClassBean> classes){
        if(classes != null){
            this.classes = classes;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int i) {
        return classes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ClassViewHolder holder;
        if (view != null){
            holder = (ClassViewHolder) view.getTag();
        }else {
            holder = new ClassViewHolder();
            view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.adapter_list_class,null);
            holder.nameView = (TextView) view.findViewById(R.id.class_name);
            holder.addView = (TextView) view.findViewById(R.id.class_add);
            view.setTag(holder);
        }
        holder.nameView.setText(classes.get(i).getName());
        // A new click listener is attached on every bind, so a recycled row reports the position
        // it now shows rather than the one it was first built for.
        holder.addView.setOnClickListener(new ClassAddClickListener(this, i));
        return view;
    }

    public class ClassViewHolder {
        TextView nameView;
        TextView addView;
    }
}

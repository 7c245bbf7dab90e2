/*
 * Shows the content text of each SystemMeBean in rows inflated from item_system. setMessages swaps
 * in a non-null list and redraws, and a null list yields zero rows. Each row caches its single
 * text view in a SystemMessageHolder stored in its tag.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.SystemMeBean;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.util.List;

/**
 * adapter for system messages
 */
public class SystemMessageAdapter extends BaseAdapter {
    private List<SystemMeBean> messages;

    public SystemMessageAdapter(List<SystemMeBean> messages) {
        this.messages = messages;
    }

    public void setMessages(List<SystemMeBean> messages){
        if(messages != null) {
            this.messages = messages;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as a boxed Integer, not the message.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SystemMessageHolder holder;
        // Inflation happens only when no view is passed in; a recycled view supplies its holder
        // from the tag.
        if (view == null){
            view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_system,null);
            holder = new SystemMessageHolder(view);
            view.setTag(holder);
        }else {
            holder = (SystemMessageHolder) view.getTag();
        }
        holder.contentView.setText(messages.get(i).getContent());
        return view;
    }

    class SystemMessageHolder{
        TextView contentView;
        public SystemMessageHolder(View view){
            contentView = (TextView) view.findViewById(R.id.sys_content);
        }
    }
}

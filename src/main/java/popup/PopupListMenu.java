/*
 * Shows a drop-down list of text and icon rows below an anchor view. Each show() builds a fresh
 * view, PopupListAdapter and PopupWindow; each row gets a PopupItemClickListener, which reports
 * the tapped position to the OnPopupItemClickListener and calls dismiss(). A touch on the menu
 * root also dismisses it, and PopupDismissListener restores the window alpha afterwards. context,
 * listener and the adapter's popupMenu are package-visible so those listener classes can reach
 * them.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

//弹出式菜单
public class PopupListMenu {
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Must be an Activity: PopupDismissListener casts it to reach the window.
     */
    Context context;

    private String[] items;
    /**
     * Needs at least as many entries as items, since each row index reads icons[position].
     */
    private int[] icons;
    private PopupListAdapter adapter;


    public PopupListMenu(Context context, String[] items, int[] icons) {
        this.context = context;
        this.items = items;
        this.icons = icons;
    }

    public void show(View anchor) {
        // Inflated with a null parent because the PopupWindow, not a view group, holds this view.
        View menu = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.layout_push_pop, null);
        listView = (ListView) menu.findViewById(R.id.push_listview);
        adapter = new PopupListAdapter(context, items, icons);
        listView.setAdapter(adapter);

        // Fixed 160dp width; height is 45dp per item, for example 3 items give 135dp.
        popupWindow = new PopupWindow(menu, dp2px(context, 160), dp2px(context, 45) * items.length);
        popupWindow.setOutsideTouchable(true);//允许触摸弹窗外部区域
        popupWindow.setFocusable(true);
        // PopupWindow needs a background drawable on older Android versions for outside touches
        // and the back key to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor);

        //触摸空间，popupMenu就消失
        menu.setOnTouchListener(new PopupTouchDismissListener(this));

        //弹出窗口消失监听事件
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * The cast truncates: at density 1.5, 45dp is 67.5 and becomes 67, so three rows in show() get
     * 201px.
     */
    public int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    //让PopupMenu消失
    public void dismiss() {
        // Clearing popupWindow makes repeated calls no-ops; a popup closed by the system stays
        // referenced but isShowing() is false, so the call does nothing then.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    OnPopupItemClickListener listener;

    public void setOnItemSelectListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopupItemClickListener
    {
        public void onItemSelected(int position);
    }


    public class PopupListAdapter extends BaseAdapter {
        private String[] items;
        private int[] icons;
        //所属的弹出菜单
        final PopupListMenu popupMenu = PopupListMenu.this;

        public PopupListAdapter(Context context, String[] items, int[] icons) {
            this.items = items;
            this.icons = icons;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, so callers get the index, not the label.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopupItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_push_pop, null);
                holder = new PopupItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PopupItemHolder) convertView.getTag();
            }
            holder.text.setText(items[position]);
            holder.image.setImageResource(icons[position]);
            // A new listener on every bind keeps a recycled row's position current.
            holder.layout.setOnClickListener(new PopupItemClickListener(this, position));
            return convertView;
        }

        class PopupItemHolder {
            TextView text;
            ImageView image;
            LinearLayout layout;

            public PopupItemHolder(View itemView) {
                text = (TextView) itemView.findViewById(R.id.pop_text);
                image = (ImageView) itemView.findViewById(R.id.pop_img);
                layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            }
        }
    }
}

/*
 * Handles a tap on one popup row: reports its position to the menu's listener, then closes the
 * menu.
 */
package popup;

import android.view.View;

//给每个item设置监听事件
class PopupItemClickListener implements View.OnClickListener {
    final PopupListMenu.PopupListAdapter adapter;
    final int position;
    PopupItemClickListener(PopupListMenu.PopupListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Requires setOnItemSelectListener to have been called before any tap.
        adapter.popupMenu.listener.onItemSelected(position);
        adapter.popupMenu.dismiss();
    }
}

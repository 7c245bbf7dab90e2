/*
 * Forwards each click on its view to onItemClick() of the MultiTypeViewHolder it was built with.
 */
package base;

import android.view.View;

//基础的item点击事件回调
//利用回调，来实现动态设置点击事件
class ItemClickListener implements View.OnClickListener {
    final MultiTypeAdapter.MultiTypeViewHolder holder;

    ItemClickListener(MultiTypeAdapter.MultiTypeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick();
    }
}

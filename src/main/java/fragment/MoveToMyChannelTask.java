/*
 * Moves one channel from the category list into the selected list, updating the stored
 * classifications and both grids.
 */
package fragment;

import bean.ChannelBean;

class MoveToMyChannelTask implements Runnable {
    final CategoryItemClickListener parent;
    final int position;

    MoveToMyChannelTask(CategoryItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        // One new bean is inserted at index 0 of both remoteChannels and selectedList. This keeps
        // the two lists index-aligned, as MoveToOtherChannelTask relies on when it removes the
        // same position from both.
        ChannelBean channel = new ChannelBean();
        channel.setName(this.parent.fragment.channelList.get(this.position).getName());
        channel.setId(this.parent.fragment.channelList.get(this.position).getId());
        this.parent.fragment.remoteChannels.add(0, channel);
        this.parent.fragment.selectedList.add(0, channel);
        this.parent.fragment.selectedAdapter.notifyDataSetChanged();
        // The name is read from channelList before the remove below; removing first would shift
        // the list and delete a different stored entry.
        this.parent.fragment.classificationHelper.deleteClass(this.parent.fragment.channelList.get(this.position).getName());
        this.parent.fragment.channelList.remove(this.position);
        this.parent.fragment.channelGridView.setAdapter(this.parent.fragment.channelAdapter);
        this.parent.fragment.channelAdapter.notifyDataSetChanged();
        this.parent.fragment.channelAdapter.setEditMode(true);
    }
}

/*
 * Moves one channel from the selected list to the end of the category list and stores it as a
 * classification. It then marks the fragment changed and applies the change.
 */
package fragment;

import bean.ChannelBean;

class MoveToOtherChannelTask implements Runnable {
    final ChannelItemClickListener parent;
    final int position;

    MoveToOtherChannelTask(ChannelItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        ChannelBean channel = new ChannelBean();
        channel.setId(this.parent.fragment.selectedList.get(this.position).getId());
        channel.setName(this.parent.fragment.selectedList.get(this.position).getName());
        this.parent.fragment.channelList.add(this.parent.fragment.channelList.size(), channel);
        // The new classification's order is the stored row count taken before insertion. With 5
        // stored rows it gets 5, matching its place at the end of channelList.
        this.parent.fragment.classificationHelper.intsertCalss(this.parent.fragment.selectedList.get(this.position).getName(), this.parent.fragment.classificationHelper.queryList().size(), this.parent.fragment.selectedList.get(this.position).getId());
        this.parent.fragment.channelGridView.setAdapter(this.parent.fragment.channelAdapter);
        this.parent.fragment.channelAdapter.notifyDataSetChanged();
        // Every read of selectedList at this position happens above, before these removals. The
        // same index is dropped from remoteChannels and selectedList because they are kept
        // aligned.
        this.parent.fragment.remoteChannels.remove(this.position);
        this.parent.fragment.selectedList.remove(this.position);
        this.parent.fragment.selectedAdapter.notifyDataSetChanged();
        this.parent.fragment.hasChanged = true;
        this.parent.fragment.applyChanges();
    }
}

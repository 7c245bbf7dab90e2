/*
 * Reconciles the fragment's remote channel list against its stored classifications when a message
 * arrives. It then appends what is left to the selected list and rebuilds the selected grid. The
 * message's content is not read.
 */
package fragment;

import android.os.Handler;
import android.os.Message;

import bean.ChannelBean;

class CategoryHandler extends Handler {
    final CaegoryFragment fragment;

    CategoryHandler(CaegoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // With no remote channels nothing happens, so selectedList and the grid are left as they
        // are.
        if(fragment.remoteChannels.size() > 0) {
            // For each classification, only the first remote channel with the same name is
            // removed. Classifications [A,B] with remote [A,C,B] leave [C], but remote [A,A] with
            // [A] keeps one A.
            for(int classIndex = 0; classIndex < fragment.classifications.size(); ++classIndex) {
                for(int channelIndex = 0; channelIndex < fragment.remoteChannels.size(); ++channelIndex) {
                    if(fragment.classifications.get(classIndex).getName().equals(fragment.remoteChannels.get(channelIndex).getName())) {
                        fragment.remoteChannels.remove(channelIndex);
                        break;
                    }
                }
            }

            // Fresh beans carrying only id and name are appended, so selectedList holds its own
            // instances rather than those in remoteChannels.
            for(int index = 0; index < fragment.remoteChannels.size(); ++index) {
                ChannelBean channel = new ChannelBean();
                channel.setId(fragment.remoteChannels.get(index).getId());
                channel.setName(fragment.remoteChannels.get(index).getName());
                fragment.selectedList.add(channel);
            }

            fragment.setupSelectedGrid();
        }

    }
}
